package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Receives taps in a sectioned list: on a section's header control, on a pattern row, and on a
 * row's remove control.
 */
public interface PositionListener {
    void onPackageClick(int groupPosition);

    void onPatternRemoveClick(int groupPosition, int childPosition);

    void onPatternClick(int groupPosition, int childPosition);
}
