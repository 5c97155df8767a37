package com.elretec.taekwondo_mobile_coaching.listener;

import android.os.Parcelable;

/**
 * Receives a confirmed request: its request code and its payload as a Parcelable.
 */
public interface ItemSaveListener {
    void onConfirmed(int requestCode, Parcelable payload);
}
