// Stand-in for Baidu Map SDK: makes BitmapDescriptors from resources, assets or bitmaps.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null, null);
    }

    public static BitmapDescriptor fromAsset(String name) {
        return new BitmapDescriptor(0, name, null);
    }

    /**
     * Same as fromAsset here; the SDK scales for screen density.
     */
    public static BitmapDescriptor fromAssetWithDpi(String name) {
        return new BitmapDescriptor(0, name, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, null, bitmap);
    }
}
