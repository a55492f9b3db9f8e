/*
 * Shows a short-duration Toast with the given text in the given context.
 */
package com.solrozo.monitor;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast辅助类
 */
public final class ToastUtil2 {

    /**
     * 弹出Toast
     */
    public static void showToast(Context ctx, String str) {
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
    }
}
