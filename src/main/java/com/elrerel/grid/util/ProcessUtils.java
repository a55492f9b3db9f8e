/*
 * Asks ActivityManager whether a service class, a named process or this app's own process is
 * running. Each method takes a fresh snapshot list from the system and scans it in order,
 * returning true at the first match and false when nothing matches.
 */
package com.elrerel.grid.util;

import android.app.ActivityManager;
import android.content.Context;

import com.calrorio.logger.Logger;
import com.elrerel.grid.app.BaseApp;

import java.util.List;

public class ProcessUtils
{
    public static boolean isServiceRunning(Context context, String serviceName)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are scanned, so a match beyond them is reported as
        // not running. Matching uses the full class name of the service component.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo service : services)
        {
            if (serviceName.equals(service.service.getClassName()))  //判断服务是否开启
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes)
        {
            // The process name must match exactly, including case.
            if (process.processName.equals(processName))
                return true;
        }
        return false;
    }

    /**
     * Checks whether this app's main process currently has foreground importance.
     */
    public static boolean isAppInForeground()
    {
        ActivityManager am = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // The app's main process is named after its package.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null list falls through to the background log line and returns false.
        if (processes != null)
        {
            for (ActivityManager.RunningAppProcessInfo process : processes)
            {
                // Both conditions must hold: a foreground process of another package, or this
                // package at a lower importance, does not count.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(BaseApp.getInstance().getPackageName()))
                {
                    Logger.d("-------------EntryActivity isRunningForeGround-------------", new Object[0]);
                    return true;
                }
            }
        }
        Logger.d("-------------EntryActivity isRunningBackGround-------------", new Object[0]);
        return false;
    }
}
