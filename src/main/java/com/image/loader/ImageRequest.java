/*
 * Chainable options over one Glide DrawableRequestBuilder: each option changes the same builder
 * and returns this, and into() starts the load.
 */
package com.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * 一次图片加载的设置，into 时开始加载
 */
public class ImageRequest<T> {

    private final DrawableRequestBuilder<T> builder;

    ImageRequest(DrawableRequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> placeholder(int resId) {
        builder.placeholder(resId);
        return this;
    }

    public ImageRequest<T> error(int resId) {
        builder.error(resId);
        return this;
    }

    public ImageRequest<T> crossFade() {
        builder.crossFade();
        return this;
    }

    public ImageRequest<T> centerCrop() {
        builder.centerCrop();
        return this;
    }

    /**
     * Fraction of the target size loaded first as a preview, e.g. 0.1 loads a tenth-size image
     * before the full one.
     */
    public ImageRequest<T> thumbnail(float sizeMultiplier) {
        builder.thumbnail(sizeMultiplier);
        return this;
    }

    /**
     * Ends the chain and starts loading into the view; returns nothing to chain further.
     */
    public void into(ImageView view) {
        builder.into(view);
    }
}
