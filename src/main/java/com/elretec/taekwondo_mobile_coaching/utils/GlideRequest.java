package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.o.d.l;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.i<TranscodeType> implements Cloneable {

    /**
     * Package-private, so instances come from within this package, such as GlideRequests.j.
     */
    GlideRequest(com.bumptech.glide.c_2 glide, com.bumptech.glide.j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides only narrow the return type to GlideRequest for chaining. Each cast assumes the
     * superclass returns this or a copy of the same runtime class.
     */
    @Override
    public GlideRequest<TranscodeType> b(com.bumptech.glide.q.a<?> o) {
        return (GlideRequest) super.b(o);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> e(Class<?> resourceClass) {
        return (GlideRequest) super.e(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> f(com.bumptech.glide.load.engine.j strategy) {
        return (GlideRequest) super.f(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> g(l downsampleStrategy) {
        return (GlideRequest) super.g(downsampleStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> v0(Object obj) {
        super.v0(obj);
        return (GlideRequest) this;
    }

    @Override
    public GlideRequest<TranscodeType> w0(String str) {
        super.w0(str);
        return (GlideRequest) this;
    }

    @Override
    public GlideRequest<TranscodeType> P() {
        return (GlideRequest) super.P();
    }

    @Override
    public GlideRequest<TranscodeType> Q() {
        return (GlideRequest) super.Q();
    }

    @Override
    public GlideRequest<TranscodeType> R() {
        return (GlideRequest) super.R();
    }

    @Override
    public GlideRequest<TranscodeType> U(int x, int y) {
        return (GlideRequest) super.U(x, y);
    }

    @Override
    public GlideRequest<TranscodeType> V(com.bumptech.glide.g_2 priority) {
        return (GlideRequest) super.V(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> Z(com.bumptech.glide.load.g_2<Y> key, Y value) {
        return (GlideRequest) super.Z(key, value);
    }

    @Override
    public GlideRequest<TranscodeType> a0(com.bumptech.glide.load.f_2 transformation) {
        return (GlideRequest) super.a0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> b0(float v) {
        return (GlideRequest) super.b0(v);
    }

    @Override
    public GlideRequest<TranscodeType> c0(boolean value) {
        return (GlideRequest) super.c0(value);
    }

    @Override
    public GlideRequest<TranscodeType> d0(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequest) super.d0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> h0(boolean value) {
        return (GlideRequest) super.h0(value);
    }

    @Override
    public GlideRequest<TranscodeType> i0(com.bumptech.glide.q.e_2<TranscodeType> listener) {
        super.i0(listener);
        return (GlideRequest) this;
    }
}
