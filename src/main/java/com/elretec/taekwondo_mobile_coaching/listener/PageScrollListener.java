package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Receives a pattern row, by section and position, the first time it is shown.
 */
public interface PageScrollListener {
    void onPatternChecked(int section, int position);
}
