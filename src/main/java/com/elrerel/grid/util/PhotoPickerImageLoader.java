package com.elrerel.grid.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.g_2;

import java.io.File;

public class PhotoPickerImageLoader extends cc.dagger.photopicker.c_2 {

    @Override
    public ImageView a(Context context) {
        ImageView iv = new ImageView(context);
        // CENTER_INSIDE scales large images down to fit without cropping and never scales small
        // ones up.
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iv;
    }

    @Override
    public void a(ImageView imageView, String path, final int tagId, int width, int height) {
        // The prefix turns a plain local path into a file URI string.
        g_2.b(imageView.getContext())
                .a("file://" + path)
                .a(d())
                .b(d())
                .a(width, height)
                .a(com.a.a.d.b.b_2.NONE)
                .a(false)
                .a()
                .c()
                .b(new com.a.a.h.b.e<com.a.a.d.d.b.b_2>(imageView) {
                    @Override
                    protected void a(com.a.a.d.d.b.b_2 resource) {
                        a.setImageDrawable(resource);
                    }

                    // 请求保存在view的tag中
                    @Override
                    public void a(com.a.a.h.c_2 request) {
                        a.setTag(tagId, request);
                    }

                    @Override
                    public com.a.a.h.c_2 a() {
                        // Reads back the request stored under the same tagId, so the caller's id
                        // must stay fixed for each view.
                        return (com.a.a.h.c_2) a.getTag(tagId);
                    }
                });
    }

    @Override
    public void a(Context context,int id) {
        g_2.b(context).c();
    }

    @Override
    public void b(Context context,int id) {
        g_2.b(context).b();
    }

    @Override
    public ImageView b(Context context) {
        return new ImageView(context);
    }

    @Override
    public void a(ImageView imageView, String path, int width, int height) {
        // Any path containing "http" is loaded as a remote address; everything else is read as a
        // local file.
        if(path.contains("http")){
            g_2.b(imageView.getContext()).a(path)
                    .a(com.a.a.d.b.b_2.SOURCE)
                    .a(true)
                    .c().a(imageView);
        }else {
            g_2.b(imageView.getContext())
                    .a(Uri.fromFile(new File(path)))
                    .a(com.a.a.d.b.b_2.NONE)
                    .a(true)
                    .a(width, height)
                    .c().a(imageView);
        }

    }
}
