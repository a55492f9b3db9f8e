// Stand-in for Tencent iLive SDK: the SDK's log, written to android.util.Log at or above the level set.
package com.tencent.ilivesdk.core;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ILiveLog {
    public enum TILVBLogLevel { OFF, ERROR, WARN, INFO, DEBUG }

    private static TILVBLogLevel level = TILVBLogLevel.INFO;

    public static class LogExts {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public LogExts put(String key, int value) { values.put(key, value); return this; }
        public LogExts put(String key, String value) { values.put(key, value); return this; }

        @Override
        public String toString() { return values.toString(); }
    }

    public static void setLogLevel(TILVBLogLevel newLevel) { level = newLevel; }

    public static void di(String tag, String message, LogExts exts) {
        if (level.ordinal() >= TILVBLogLevel.DEBUG.ordinal()) {
            Log.d(tag, message + (exts == null ? "" : " " + exts));
        }
    }
}
