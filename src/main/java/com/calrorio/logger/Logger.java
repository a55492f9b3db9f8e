package com.calrorio.logger;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具,经 android.util.Log 输出.
 * enabled 同时是"正式环境"开关: 为 true 时调试日志不输出, LogInterceptor 不打印网络日志,
 * ChangeIpInterceptor 不改写服务器地址; setReleaseMode(false) 把它清掉(打开日志模式).
 * 错误日志(e/error)总是输出.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setReleaseMode(boolean releaseMode) {
        Logger.enabled = releaseMode;
    }

    public static void log(Object msg, Object... args) {
        if (!enabled) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void logFormat(Object msg, Object... args) {
        log(msg, args);
    }

    public static void d(Object msg, Object... args) {
        log(msg, args);
    }

    public static void debug(Object msg, Object... args) {
        log(msg, args);
    }

    public static void i(Object msg, Object... args) {
        if (!enabled) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void w(Object msg, Object... args) {
        if (!enabled) {
            Log.w(TAG, format(msg, args));
        }
    }

    /** assert 级别 */
    public static void a(Object msg, Object... args) {
        if (!enabled) {
            Log.println(Log.ASSERT, TAG, format(msg, args));
        }
    }

    public static void e(Object msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void error(Object msg, Object... args) {
        e(msg, args);
    }

    /**
     * With arguments and a message holding '%', the message is a format string; otherwise the
     * arguments are appended, so log("remove", code) prints "remove [code]".
     */
    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.indexOf('%') >= 0) {
            try {
                return String.format(text, args);
            } catch (RuntimeException ignored) {
                // fall through: print the arguments as they are
            }
        }
        return text + " " + Arrays.deepToString(args);
    }
}
