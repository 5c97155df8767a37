/*
 * Narrows Glide's RequestBuilder so that each chained option returns GlideRequest instead of the
 * base type, which lets callers keep chaining on this class. Most overrides pass through to the
 * superclass and cast its result. load and addListener instead call super and return this.
 * GlideRequests.as creates instances with the manager, Glide instance and context.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package gets instances through GlideRequests.as.
     */
    GlideRequest(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // The cast is unchecked: TranscodeType is erased, so only the raw class is checked at run
        // time.
        return (GlideRequest) super.apply(o);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The copy keeps this builder's settings, and the cast needs the copy to keep this runtime
        // class.
        return (GlideRequest) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> load(Object obj) {
        // The superclass return value is dropped and this is returned, so the model is set on this
        // same builder.
        super.load(obj);
        return (GlideRequest) this;
    }

    @Override
    public GlideRequest<TranscodeType> load(String str) {
        super.load(str);
        return (GlideRequest) this;
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    /**
     * Target width and height are in pixels.
     */
    @Override
    public GlideRequest<TranscodeType> override(int x, int y) {
        return (GlideRequest) super.override(x, y);
    }

    @Override
    public GlideRequest<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(com.bumptech.glide.load.Option<Y> key, Y value) {
        return (GlideRequest) super.set(key, value);
    }

    @Override
    public GlideRequest<TranscodeType> signature(com.bumptech.glide.load.Key transformation) {
        return (GlideRequest) super.signature(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float v) {
        // Scales the requested size by a fraction between 0 and 1; for example, 0.5 on a 250-pixel
        // target asks for 125 pixels.
        return (GlideRequest) super.sizeMultiplier(v);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean value) {
        // true makes the request bypass Glide's in-memory cache.
        return (GlideRequest) super.skipMemoryCache(value);
    }

    @Override
    public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean value) {
        return (GlideRequest) super.useAnimationPool(value);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // Listeners accumulate: each call adds one more, and this builder is returned for
        // chaining.
        super.addListener(listener);
        return (GlideRequest) this;
    }
}
