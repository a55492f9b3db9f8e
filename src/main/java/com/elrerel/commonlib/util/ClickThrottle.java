/*
 * Flags clicks that arrive within a given number of milliseconds of the last accepted click. One
 * static timestamp, moved only when a click is accepted, is shared by all callers.
 */
package com.elrerel.commonlib.util;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick(long millisecond) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < millisecond) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
