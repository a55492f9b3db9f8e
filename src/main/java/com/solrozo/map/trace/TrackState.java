/*
 * Latest track fix, held in static fields that all code in the process shares.
 */
package com.solrozo.map.trace;

/**
 * 最近一次轨迹定位（来自最新点查询或实时定位），全局共享。
 */
public class TrackState
{
    /** 定位时间（秒） */
    public static long locTime = 0;

    public static double latitude = 0;

    public static double longitude = 0;
}
