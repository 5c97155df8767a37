package com.elretec.taekwondo_mobile_coaching.utils;

import android.view.MotionEvent;

/**
 * A fling counts as a swipe when it is mostly horizontal and passes both a distance and a speed.
 */
public class SwipeGesture {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    private final float distanceX;
    private final boolean swipe;

    public SwipeGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();
        swipe = Math.abs(distanceX) > Math.abs(distanceY)
                && Math.abs(distanceX) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY;
    }

    public boolean isSwipeLeft() {
        return swipe && distanceX < 0;
    }

    public boolean isSwipeRight() {
        return swipe && distanceX > 0;
    }
}
