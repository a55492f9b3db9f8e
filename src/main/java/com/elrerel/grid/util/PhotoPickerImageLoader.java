package com.elrerel.grid.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Plugs Glide into the photo picker. Grid cells load local files at the requested size with no
 * disk caching. Preview images are either web URLs or local files. onPause and onResume pause and
 * resume Glide requests for the given context, so loading can stop while the picker is hidden.
 */
public class PhotoPickerImageLoader extends cc.dagger.photopicker.ImageLoader {

    @Override
    public ImageView onCreateGridItemView(Context context) {
        ImageView iv = new ImageView(context);
        // CENTER_INSIDE is the view's own scale type, while the centerCrop call below applies to
        // the loaded image.
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iv;
    }

    @Override
    public void displayGridImage(ImageView imageView, String path, final int tagId, int width, int height) {
        // Local paths get a file scheme prefix so Glide treats them as files. The placeholder
        // doubles as the error image, so a failed load looks the same as one still in progress.
        Glide.with(imageView.getContext())
                .load("file://" + path)
                .placeholder(getPlaceholderRes())
                .error(getPlaceholderRes())
                .override(width, height)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .centerCrop()
                .dontAnimate()
                .into(new com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(imageView) {
                    @Override
                    protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                        view.setImageDrawable(resource);
                    }

                    // 请求保存在view的tag中
                    @Override
                    public void setRequest(com.bumptech.glide.request.Request request) {
                        // The request is stored under the caller's tagId instead of the view's
                        // plain tag, leaving that tag free for other uses. getRequest reads it
                        // back from the same key, so Glide can find and clear an old request when
                        // a cell is reused.
                        view.setTag(tagId, request);
                    }

                    @Override
                    public com.bumptech.glide.request.Request getRequest() {
                        return (com.bumptech.glide.request.Request) view.getTag(tagId);
                    }
                });
    }

    @Override
    public void onResume(Context context,int id) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void onPause(Context context,int id) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public ImageView onCreatePreviewItemView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void displayPreviewImage(ImageView imageView, String path, int width, int height) {
        // Any path containing "http" is loaded as a remote URL, and its source data is cached on
        // disk. Other paths are read as local files without disk caching and resized to width by
        // height. Both branches skip the memory cache.
        if(path.contains("http")){
            Glide.with(imageView.getContext()).load(path)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .dontAnimate().into(imageView);
        }else {
            Glide.with(imageView.getContext())
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(width, height)
                    .dontAnimate().into(imageView);
        }

    }
}
