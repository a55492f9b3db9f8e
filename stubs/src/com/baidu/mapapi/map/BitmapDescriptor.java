// Stand-in for Baidu Map SDK: an icon for markers and line textures, loaded lazily from a resource or an asset.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptor {
    final int resId;
    final String asset;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, String asset, Bitmap bitmap) {
        this.resId = resId;
        this.asset = asset;
        this.bitmap = bitmap;
    }

    /** The image, or null when it cannot be loaded (no context, missing asset). */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            Context c = SDKInitializer.getContext();
            if (c != null) {
                try {
                    if (asset != null) {
                        InputStream in = c.getAssets().open(asset);
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } else if (resId != 0) {
                        bitmap = BitmapFactory.decodeResource(c.getResources(), resId);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId == 0 && asset == null) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
