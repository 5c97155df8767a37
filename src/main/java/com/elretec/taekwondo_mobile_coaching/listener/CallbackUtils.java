/*
 * Holds a static helper that takes a PositionListener, a playback position and a duration.
 */
package com.elretec.taekwondo_mobile_coaching.listener;

public final class CallbackUtils {

    public static void notifyProgress(PositionListener playerCallback, int currentPosition, int duration) {
    }

}
