/*
 * Shows toasts from any thread by posting to the main looper when called off it; make cancels the
 * previous toast first, so only the newest message stays on screen. A null context or empty
 * message does nothing.
 */
package com.github.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast辅助类：库里唯一的 toast 入口，可在任意线程调用（非主线程时转到主线程）
 */
public final class ToastUtil2 {

    /**
     * Last toast shown; only read and written on the main thread, since make runs only there.
     */
    private static Toast toast;

    private ToastUtil2() {
    }

    /** 短 toast */
    public static void show(Context ctx, String msg) {
        show(ctx, msg, false);
    }

    /** 同 show(Context, String) */
    public static void showToast(Context ctx, String msg) {
        show(ctx, msg, false);
    }

    /** longDuration 为 true 时显示长 toast */
    public static void show(Context ctx, final String msg, final boolean longDuration) {
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Uses the application context when there is one, so a posted toast does not keep the
        // caller's own context.
        final Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Already on the main thread: show at once instead of posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            make(app, msg, longDuration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    make(app, msg, longDuration);
                }
            });
        }
    }

    private static void make(Context ctx, String msg, boolean longDuration) {
        if (toast != null) {
            toast.cancel();
        }
        // longDuration picks LENGTH_LONG, otherwise LENGTH_SHORT.
        toast = Toast.makeText(ctx, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
