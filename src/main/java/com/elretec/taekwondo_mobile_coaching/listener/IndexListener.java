package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Called with a section's index when its header is tapped to expand or collapse it.
 */
public interface IndexListener {
    void onHeaderToggle(int index);
}
