// Stand-in for RichText (com.zzhoujay.richtext.ig.DefaultImageGetter): loads an <img> (http(s) URL or
// local file) off the UI thread, then shows it in the TextView, scaled to the view's width at most.
package com.zzhoujay.richtext.ig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.ImageGetter;

import java.io.InputStream;
import java.net.URL;

public class DefaultImageGetter implements ImageGetter {

    @Override
    public Drawable getDrawable(final ImageHolder holder, RichTextConfig config, final TextView textView) {
        final DrawableWrapper wrapper = new DrawableWrapper(new ColorDrawable(0)) {
            @Override
            public void draw(Canvas canvas) {
                if (getDrawable() != null) {
                    getDrawable().draw(canvas);
                }
            }
        };
        wrapper.setBounds(0, 0, 0, 0);
        final ImageFixCallback fix = holder.getFixCallback();
        if (fix != null) {
            fix.onLoading(holder);
        }
        // Each call starts a new thread and downloads or decodes the image again, with no cache,
        // unlike RichText, which can keep loaded images in its own cache depending on the
        // configured cache type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    String src = holder.getSource();
                    if (src != null && (src.startsWith("http://") || src.startsWith("https://"))) {
                        InputStream in = new URL(src).openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else if (src != null) {
                        bitmap = BitmapFactory.decodeFile(src.startsWith("file://") ? src.substring(7) : src);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = result == null && error == null ? new IllegalStateException("no image: " + holder.getSource()) : error;
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            if (fix != null) {
                                fix.onFailure(holder, failure);
                            }
                            return;
                        }
                        ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(result.getWidth(), result.getHeight());
                        if (fix != null) {
                            fix.onSizeReady(holder, result.getWidth(), result.getHeight(), size);
                        }
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        if (maxWidth > 0 && size.width > maxWidth) {
                            size.height = size.height * maxWidth / size.width;
                            size.width = maxWidth;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), result);
                        drawable.setBounds(0, 0, size.width, size.height);
                        wrapper.setDrawable(drawable);
                        wrapper.setBounds(0, 0, size.width, size.height);
                        textView.setText(textView.getText());
                        if (fix != null) {
                            fix.onImageReady(holder, size.width, size.height);
                        }
                    }
                });
            }
        }).start();
        return wrapper;
    }
}
