package com.elretec.taekwondo_mobile_coaching.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.l;

/**
 * Each override only narrows the return type so chained calls keep GlideRequestOptions. The casts
 * assume the superclass returns this or a copy of this same class.
 */
public final class GlideRequestOptions extends com.bumptech.glide.q.f_2 implements Cloneable {

    @Override
    public GlideRequestOptions c0(boolean dontAnimate) {
        return (GlideRequestOptions) super.c0(dontAnimate);
    }

    @Override
    public GlideRequestOptions d0(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.d0(transformation);
    }

    @Override
    public GlideRequestOptions h0(boolean skip) {
        return (GlideRequestOptions) super.h0(skip);
    }

    @Override
    public GlideRequestOptions b(com.bumptech.glide.q.a<?> other) {
        return (GlideRequestOptions) super.b(other);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions e(Class<?> resourceClass) {
        return (GlideRequestOptions) super.e(resourceClass);
    }

    @Override
    public GlideRequestOptions f(com.bumptech.glide.load.engine.j strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public GlideRequestOptions g(com.bumptech.glide.load.o.d.l sizeMultiplier) {
        return (GlideRequestOptions) super.g(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions O() {
        super.O();
        return (GlideRequestOptions) this;
    }

    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions U(int width, int height) {
        return (GlideRequestOptions) super.U(width, height);
    }

    @Override
    public GlideRequestOptions V(com.bumptech.glide.g_2 priority) {
        return (GlideRequestOptions) super.V(priority);
    }


    @Override
    public <Y> GlideRequestOptions Z(com.bumptech.glide.load.g_2<Y> key, Y value) {
        return (GlideRequestOptions) super.Z(key, value);
    }

    @Override
    public GlideRequestOptions a0(com.bumptech.glide.load.f_2 transformation) {
        return (GlideRequestOptions) super.a0(transformation);
    }

    @Override
    public GlideRequestOptions b0(float sizeMultiplier) {
        return (GlideRequestOptions) super.b0(sizeMultiplier);
    }
}
