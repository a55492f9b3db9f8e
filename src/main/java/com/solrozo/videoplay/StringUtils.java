/*
 * Turns null into an empty string and returns any other string unchanged.
 */
package com.solrozo.videoplay;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 当给定的字符串为 {@code null} 时，返回一个空的字符串
     */
    public static String nullToEmpty(String ori) {
        return TextUtils.isEmpty(ori) ? "" : ori;
    }

}
