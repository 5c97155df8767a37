/*
 * Holds two shared pixel sizes, converted from 125 dp and 250 dp, which stay zero until initSizes
 * is called with a context.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;

public class DimensionConfig {

    public static int smallSize = 0;
    public static int largeSize = 0;

    public static void initSizes(Context context) {
        smallSize = AppUtils.dpToPx(context.getResources(), 125);
        largeSize = AppUtils.dpToPx(context.getResources(), 250);
    }
}
