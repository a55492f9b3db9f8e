/*
 * Delegates to StringUtils.nullToEmpty, so the text "null" also becomes empty.
 */
package com.elrerel.commonlib.util;

/**
 * 显示用：null 为空串，其余为 toString。
 */
public class StringUtil {

    public static String toText(Object value) {
        return StringUtils.nullToEmpty(value);
    }
}
