package com.elretec.taekwondo_mobile_coaching.listener;

/**
 * Receives the page position and its pixel offset while paging scrolls.
 */
public interface PageScrollListener {
    void onPageScrolled(int position, int positionOffsetPixels);
}
