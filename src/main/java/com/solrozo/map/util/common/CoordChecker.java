package com.solrozo.map.util.common;

import com.baidu.mapapi.model.LatLng;

/**
 * 坐标判断与方向计算
 */
public class CoordChecker
{
    /**
     * 从 from 指向 to 的方向角（度），供朝上的箭头标记旋转用：正北为 0，逆时针为正
     * （百度地图 Marker 的 rotate 为逆时针）。两点重合时为 0。
     */
    public static double getAngle( LatLng from, LatLng to )
    {
        if ( from == null || to == null )
            return 0;
        double dx = to.longitude - from.longitude;
        double dy = to.latitude - from.latitude;
        if ( dx == 0 && dy == 0 )
            return 0;
        // 顺时针方位角（北 0，东 90），转成逆时针
        double bearing = Math.toDegrees( Math.atan2( dx, dy ) );
        double angle = -bearing;
        if ( angle < 0 )
            angle += 360;
        return angle;
    }
}
