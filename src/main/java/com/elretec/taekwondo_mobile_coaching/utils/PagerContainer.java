/*
 * A FrameLayout that wraps a ViewPager as its first child, forwards every touch on itself to the
 * pager, and redraws while the pager scrolls. Clipping is turned off, so the pager's content may
 * draw outside its bounds, and invalidating during scrolling repaints that area. Touches are
 * shifted so each gesture reaches the pager as if it began at this container's centre.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Set from the moment the pager leaves the idle state until it returns to idle; it is
     * package-private.
     */
    boolean isScrolling = false;
    private ViewPager viewPager;
    private Point centerPoint = new Point();
    private Point touchPoint = new Point();

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        if (isScrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onFinishInflate() {
        try {
            // A first child that is not a ViewPager gives a ClassCastException, and no child gives
            // a NullPointerException on the next line. Both are reported as IllegalStateException.
            viewPager = (ViewPager) getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Before the first size change, both coordinates stay 0.
        centerPoint.x = width / 2;
        centerPoint.y = height / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event records the touch point; move and up events reuse it, so the whole
        // gesture is shifted by the same amount. For example, a 400×200 view has centre (200,100);
        // a down at (50,30) gives a shift of (150,70), so a move to (80,30) reaches the pager at
        // (230,100).
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) ev.getX();
            touchPoint.y = (int) ev.getY();
        }
        // Shift the gesture so it reaches the pager as if it started at the centre
        ev.offsetLocation(centerPoint.x - touchPoint.x, centerPoint.y - touchPoint.y);
        return viewPager.dispatchTouchEvent(ev);
    }
}
