package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Receives the current position and a min-max range, both when it is first set and when it is
 * updated.
 */
public interface PositionListener {
    void onPositionChanged(int currentPosition);

    void onRangeSet(int minPosn, int maxPosn);

    void onRangeUpdated(int minPosn, int maxPosn);
}
