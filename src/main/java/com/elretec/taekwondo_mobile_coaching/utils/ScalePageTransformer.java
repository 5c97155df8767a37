package com.elretec.taekwondo_mobile_coaching.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The carousel's page transformer: the current page at full size, its neighbours drawn smaller.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = 1f - 0.15f * Math.min(1f, Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
