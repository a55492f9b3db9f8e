/*
 * Reads the display metrics of a context's resources to report screen size and to convert between
 * dp, px and other units.
 */
package com.calrorio.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * dp转px, 四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * px转dp, 四舍五入
     */
    public static int px2dp(Context context, float px) {
        // For example, 100px at density 3 is 33.33 + 0.5 = 33.83, which casts to 33.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    /**
     * 按单位(TypedValue.COMPLEX_UNIT_*)换算成px
     */
    public static float applyDimension(int unit, float value, Context context) {
        // Unlike the dp helpers, this returns the float without rounding.
        return TypedValue.applyDimension(unit, value, metrics(context));
    }
}
