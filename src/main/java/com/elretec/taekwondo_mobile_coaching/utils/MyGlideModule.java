/*
 * Empty AppGlideModule subclass that registers no extra components and changes no options.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
