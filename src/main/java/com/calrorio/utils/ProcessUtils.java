/*
 * Finds and caches the name of the running process. It first tries a reflective ActivityThread
 * call, then reads the process's command line, and finally checks the result against the package
 * name, which is also found by reflection.
 */
package com.calrorio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * Only a non-empty name is reused; a null result is looked up again on the next call.
     */
    private static String processName;

    /**
     * 当前进程名: 主进程与包名相同, 其他进程为 "包名:后缀". Asks ActivityThread first, then
     * /proc/self/cmdline; when neither gives an app process name (e.g. on a plain JVM), the
     * current application's package name.
     */
    public static String getCurrentProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String name = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // Any failure of the reflective call, including a missing class or method, leaves name
            // null and the lookup goes on.
            name = (String) method.invoke(null);
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        String packageName = currentPackageName();
        // A name that does not start with the package is replaced: with package com.x,
        // "com.x:push" is kept, while a bare command name becomes "com.x". When the package is
        // unknown, whatever was found is kept, even null.
        if (packageName != null && (TextUtils.isEmpty(name) || !name.startsWith(packageName))) {
            name = packageName;
        }
        processName = name;
        return name;
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // Reads at most 256 bytes in a single read call, so a longer command line is cut.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // The command line separates its arguments with NUL bytes, so stopping at the first
            // NUL keeps only the first argument. An empty file makes read return -1, end stays 0,
            // and null is returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String currentPackageName() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentPackageName");
            method.setAccessible(true);
            String name = (String) method.invoke(null);
            // When the direct call gives nothing, the package name of the current application
            // object is used instead; with no application the result is null.
            if (TextUtils.isEmpty(name)) {
                Method app = activityThread.getDeclaredMethod("currentApplication");
                app.setAccessible(true);
                Context context = (Context) app.invoke(null);
                name = context == null ? null : context.getPackageName();
            }
            return name;
        } catch (Throwable e) {
            return null;
        }
    }
}
