/*
 * The two playback modes, continuous and step by step, as a closed set of values.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public enum PlaybackMode {

    CONTINUOUS, STEP_BY_STEP

}
