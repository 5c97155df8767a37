/*
 * Starts Glide requests from a fragment or a context and casts the manager Glide returns to
 * GlideRequests, so callers get this package's typed builders.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class GlideApp {

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }
}
