/*
 * Shrinks an image file to fit a maximum width and height and writes it as a quality-80 JPEG in
 * the app cache directory. compress runs compressSync on an AsyncTask and reports on the main
 * thread. compressSync returns null on any failure, and the caller then receives the original file
 * instead.
 */
package com.github.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩：按最大宽高缩小（BitmapFactory inSampleSize + 缩放），存为 JPEG 到缓存目录，后台做、主线程回调。
 * 失败时回调原文件。
 */
public class ImageCompressor {

    private static final int DEFAULT_MAX = 1280;

    public static void compress(Context context, File file, CompressListener listener) {
        compress(context, DEFAULT_MAX, DEFAULT_MAX, file, listener);
    }

    public static void compress(Context context, final int maxWidth, final int maxHeight, final File file, final CompressListener listener) {
        final File dir = context.getCacheDir();
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File out = compressSync(dir, maxWidth, maxHeight, file);
                return out != null ? out : file;
            }

            @Override
            protected void onPostExecute(File result) {
                if (listener != null) listener.onCompressed(result);
            }
        }.execute();
    }

    /**
     * Returns null when the bounds can't be read, when decoding fails or when writing fails.
     */
    static File compressSync(File dir, int maxWidth, int maxHeight, File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int w = maxWidth > 0 ? maxWidth : DEFAULT_MAX;
        int h = maxHeight > 0 ? maxHeight : DEFAULT_MAX;
        int sample = 1;
        // Doubles the sample size while halving once more would still reach a limit; a 4000x3000
        // image with 1280 limits ends at sample 2 and decodes to about 2000x1500.
        while (opts.outWidth / (sample * 2) >= w || opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, scale is min(1, 0.64, 0.853) = 0.64, which gives 1280x960; an
        // image already inside the limits keeps scale 1 and is not resized.
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        // The regex strips only the last extension, so photo.png becomes
        // compress_<millis>_photo.jpg.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            OutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
            return out;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    public interface CompressListener {
        void onCompressed(File file);
    }
}
