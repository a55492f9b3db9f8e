/*
 * Reads the app's own version name and package name from the PackageManager, and compares dotted
 * numeric version strings segment by segment.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Any lookup failure yields 0.0.0 rather than an exception.
        return "0.0.0";
    }

    public synchronized static String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on failure, so callers must check.
        return null;
    }

    /**
     * 比较两版本号的大小
     *
     * @param version1 version1
     * @param version2 version2
     * @return -1: less, 0: equals, 1: more
     */
    public static int compareVersions(String version1, String version2) {
        // Equal strings, two nulls included, return 0 before parsing; a single null or a
        // non-numeric segment throws.
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        final String[] v1Version = version1.split("\\.");
        final String[] v2Version = version2.split("\\.");

        int difference = 0;
        int i = 0;
        // Stops at the first differing segment, e.g. 1.10 vs 1.9 gives 10 - 9 = 1, so segments
        // compare by value, not as text.
        for (int len = Math.min(v1Version.length, v2Version.length); i < len; i++) {
            difference = Integer.parseInt(v1Version[i]) - Integer.parseInt(v2Version[i]);

            if (difference != 0) {
                break;
            }
        }
        // With an equal common prefix, only the longer string has segments left, and any nonzero
        // one makes it larger: 1.2.1 beats 1.2, but 1.2.0 equals it.
        if (difference == 0) {
            for (int j = i, len = v1Version.length; j < len; j++) {
                if (Integer.parseInt(v1Version[j]) > 0) {
                    return 1;
                }
            }

            for (int len = v2Version.length; i < len; i++) {
                if (Integer.parseInt(v2Version[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return difference > 0 ? 1 : -1;
        }
    }
}
