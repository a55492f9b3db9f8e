// Stand-in for the vendor DVR SDK's log helper: writes to android.util.Log.
package com.mobile.util;

import android.util.Log;

public class CLog {
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
