/*
 * Defines a daily collection window, from START_HOUR inclusive to END_HOUR exclusive in local
 * time, and schedules two daily wakeup alarms at its edges. todayAt builds today's boundary times,
 * and isInRange checks only the hour of any instant. startTiming and stopTiming both build their
 * intents through pending with the same receiver class and request codes. The matching
 * PendingIntents let stopTiming cancel what startTiming set.
 */
package com.solrozo.map.track.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

/**
 * 轨迹采集的工作时段（每天 START_HOUR 点到 END_HOUR 点），以及在时段开始、结束时
 * 用 AlarmManager 每天提醒一次接收器（extra "timing" 为 "start" 或 "end"）。
 */
public class TrackTimeUtil
{
    public static final int START_HOUR = 6;
    public static final int END_HOUR = 22;

    public static final String EXTRA_TIMING = "timing";

    /**
     * Separate request codes keep the two alarms apart, because intents that differ only in extras
     * would otherwise match as one PendingIntent.
     */
    private static final int REQUEST_START = 7101;
    private static final int REQUEST_END = 7102;

    /** 今天工作时段开始的时刻（毫秒） */
    public static long getStartTime()
    {
        return todayAt( START_HOUR );
    }

    /** 今天工作时段结束的时刻（毫秒） */
    public static long getEndTime()
    {
        return todayAt( END_HOUR );
    }

    /** 时刻（毫秒）是否落在它那一天的工作时段内 */
    public static boolean isInRange( long millis )
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis( millis );
        int hour = c.get( Calendar.HOUR_OF_DAY );
        // Only the hour is compared: 21:59 is in range, while 22:00 and 05:59 are not.
        return hour >= START_HOUR && hour < END_HOUR;
    }

    public static long toMillis( Date date )
    {
        // A null date stands for the current time.
        return date == null ? System.currentTimeMillis() : date.getTime();
    }

    public static int getCurrentYear()
    {
        return Calendar.getInstance().get( Calendar.YEAR );
    }

    /**
     * 每天工作时段开始和结束时各发一次广播给 receiver；已过去的时刻从明天算起。
     */
    public static void startTiming( Context context, Class<?> receiver )
    {
        AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
        if ( am == null )
            return;
        long now = System.currentTimeMillis();
        long start = getStartTime();
        long end = getEndTime();
        // A boundary already passed today moves to tomorrow. At 12:00, start goes to tomorrow
        // 06:00 while end stays at today 22:00; at 23:00 both move.
        if ( start <= now )
            start += AlarmManager.INTERVAL_DAY;
        if ( end <= now )
            end += AlarmManager.INTERVAL_DAY;
        // Setting an alarm again with a matching PendingIntent replaces the earlier one, so
        // repeated calls do not stack alarms.
        am.setRepeating( AlarmManager.RTC_WAKEUP, start, AlarmManager.INTERVAL_DAY, pending( context, receiver, "start", REQUEST_START ) );
        am.setRepeating( AlarmManager.RTC_WAKEUP, end, AlarmManager.INTERVAL_DAY, pending( context, receiver, "end", REQUEST_END ) );
    }

    public static void stopTiming( Context context, Class<?> receiver )
    {
        AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
        if ( am == null )
            return;
        PendingIntent start = pending( context, receiver, "start", REQUEST_START );
        PendingIntent end = pending( context, receiver, "end", REQUEST_END );
        am.cancel( start );
        am.cancel( end );
        // Besides the alarms, the PendingIntents themselves are cancelled.
        start.cancel();
        end.cancel();
    }

    private static PendingIntent pending( Context context, Class<?> receiver, String timing, int requestCode )
    {
        Intent intent = new Intent( context, receiver );
        intent.putExtra( EXTRA_TIMING, timing );
        // FLAG_UPDATE_CURRENT refreshes the timing extra on an existing matching PendingIntent.
        return PendingIntent.getBroadcast( context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT );
    }

    private static long todayAt( int hour )
    {
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance starts from now in the default time zone; setting the hour and
        // zeroing the smaller fields gives today exactly on that hour.
        c.set( Calendar.HOUR_OF_DAY, hour );
        c.set( Calendar.MINUTE, 0 );
        c.set( Calendar.SECOND, 0 );
        c.set( Calendar.MILLISECOND, 0 );
        return c.getTimeInMillis();
    }
}
