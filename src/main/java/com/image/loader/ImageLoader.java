/*
 * Thin wrapper over Glide 3: with and its aliases from, fromContext and fromFragment take a
 * Context or Fragment, so Glide ties the requests to that lifecycle, and load wraps the resulting
 * builder in an ImageRequest for chaining.
 */
package com.image.loader;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口（Glide 3）：ImageLoader.with(ctx).load(url).placeholder(..).into(imageView)
 */
public class ImageLoader {

    private final RequestManager manager;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    /**
     * Each call makes a new wrapper around the RequestManager Glide returns for this Context.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader from(Context context) {
        return with(context);
    }

    public static ImageLoader fromContext(Context context) {
        return with(context);
    }

    /**
     * Fragment variant: Glide pauses and clears the requests with this fragment's lifecycle.
     */
    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader fromFragment(Fragment fragment) {
        return with(fragment);
    }

    /** 网址或本地路径 */
    public ImageRequest<String> load(String url) {
        return new ImageRequest<>(manager.load(url));
    }

    /** 资源图片 */
    public ImageRequest<Integer> load(int resId) {
        // Android drawable resource id.
        return new ImageRequest<>(manager.load(resId));
    }
}
