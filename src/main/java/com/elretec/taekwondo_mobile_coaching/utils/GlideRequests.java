package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.n.m;

public class GlideRequests extends com.bumptech.glide.j {

    public GlideRequests(com.bumptech.glide.c_2 glide, com.bumptech.glide.n.h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Plain options are wrapped into a GlideRequestOptions, so the stored options always have that
     * type, which its casting overrides rely on.
     */
    @Override
    protected void x(com.bumptech.glide.q.f_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.x(requestOptions);
        } else {
            super.x(new GlideRequestOptions().b(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> j(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(b, this, resourceClass, c);
    }

    @Override
    public GlideRequest<Bitmap> k() {
        return (GlideRequest) super.k();
    }

    public GlideRequest<Drawable> loadString(String string) {
        return (GlideRequest) super.s(string);
    }

    @Override
    public GlideRequest<Drawable> n() {
        return (GlideRequest) super.n();
    }
}
