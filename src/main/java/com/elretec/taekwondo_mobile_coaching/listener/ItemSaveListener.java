package com.elretec.taekwondo_mobile_coaching.listener;

import android.os.Parcelable;

/**
 * Reports a saved item as a Parcelable along with its position.
 */
public interface ItemSaveListener {
    void onItemSaved(int itemPosition, Parcelable item);
}
