/*
 * Decodes Base64 text with the default flags, which accept line breaks.
 */
package com.elrerel.grid.util;

import android.util.Base64;

/** Base64 文本解码（容忍换行和空白）。 */
public class Base64Util {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
