/*
 * Lazily creates one instance that holds the system display metrics, and uses its density to
 * convert dp to pixels. The fields are set only in the constructor, so they reflect the metrics at
 * first use.
 */
package com.elrerel.grid.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private int densityDpi;
    private int screenHeight;
    private int screenWidth;
    private Point screenSize;
    private float xdpi;
    private float ydpi;
    private float density;
    private float scaledDensity;

    private static ScreenInfo instance;

    private ScreenInfo() {
        // Resources.getSystem() gives the system-wide metrics, not those of a particular
        // activity's resources.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        screenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
    }

    /**
     * The second null check inside the lock makes two threads racing past the first check still
     * create only one instance.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (ScreenInfo.class) {
                if (instance == null) {
                    instance = new ScreenInfo();
                }
            }
        }
    }

    /**
     * 从dp的单位 转成为px
     */
    public static int dpToPx(float dp) {
        if (instance == null) {
            ensureInstance();
        }
        final float scale = instance.density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28 px. The cast truncates toward zero, so -1 dp at
        // density 2.0 gives -1.5, which becomes -1.
        return (int) (dp * scale + 0.5f);
    }

    public String toString() {
        // Reports the stored metrics, and falls back to Object.toString() while the static
        // instance is still unset.
        if (instance != null) {
            return "DisplayMetrics{" +
                    "mScaleFactor=" + density +
                    ", mDensityDpi" + densityDpi +
                    ", mScreenWidth=" + screenWidth +
                    ", mScreenHeight=" + screenHeight +
                    ", mFontScaleFactor=" + scaledDensity +
                    ", mXdpi=" + xdpi +
                    ", mYdpi=" + ydpi +
                    '}';
        } else {
            return super.toString();
        }

    }
}
