package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Called with the new index whenever it changes.
 */
public interface IndexListener {
    void onIndexChanged(int index);
}
