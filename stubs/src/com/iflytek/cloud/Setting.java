// Stand-in for iFlytek MSC: global switches (only logging).
package com.iflytek.cloud;

public class Setting {
    private static boolean showLog;

    public static void setShowLog(boolean show) { showLog = show; }
    public static boolean getShowLog() { return showLog; }
}
