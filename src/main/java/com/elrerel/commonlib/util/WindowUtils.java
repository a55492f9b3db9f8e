/*
 * Sets a window's opacity by reading its layout params, changing alpha and writing them back; a
 * null alpha throws when unboxed.
 */
package com.elrerel.commonlib.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void setWindowAlpha(Window window, Float alpha){
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
}
