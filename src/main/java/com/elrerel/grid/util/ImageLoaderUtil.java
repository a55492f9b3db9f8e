/*
 * Holds a Glide BitmapTransformation that crops a bitmap to a centred square and paints it as an
 * antialiased circle on a transparent bitmap of the same size.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片加载的辅助：圆形头像变换。
 */
public class ImageLoaderUtil {

    /** 把图片居中裁成正方形再画成圆形。 */
    public static class CircleTransform extends BitmapTransformation {

        public CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            if (source == null) {
                return null;
            }
            // Crops to the centre of the image: for 300x200 the size is 200, x is 50 and y is 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a bitmap from Glide's pool when one of this size is free, otherwise allocates
            // one. The output follows the source's shorter side, not outWidth/outHeight.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP does not matter here, because the circle lies inside the square bitmap.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as the cache key, so every CircleTransform instance shares cached
            // results.
            return getClass().getName();
        }
    }
}
