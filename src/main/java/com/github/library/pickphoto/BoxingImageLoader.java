/*
 * Implements Boxing's media loader with Glide: thumbnails are resized to the requested size and
 * center-cropped, and raw images are resized without cropping.
 */
package com.github.library.pickphoto;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;

/**
 * Boxing 选图界面用 Glide 显示图片
 */
public class BoxingImageLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext()).load(absPath).override(width, height).centerCrop().into(img);
    }

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback) {
        Glide.with(img.getContext()).load(absPath).override(width, height).into(img);
        // onSuccess is called right after the load is requested, not from a Glide completion
        // listener.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
