/*
 * Converts GPS coordinates to the Baidu map coordinate system through the Baidu SDK's
 * CoordinateConverter when the type code is "1". Input can be a comma-separated string or a list
 * of two-number points, and input of any other type is returned unchanged. Two further helpers
 * test for a zero point and turn a location time string into epoch seconds.
 */
package com.solrozo.map;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calrorio.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标转换工具类
 */
public class CoordinateUtils
{
    /**
     * 当坐标类型为"1"（GPS坐标）时，将坐标字符串转换成百度坐标
     *
     * @param coordtype  坐标系统的类型
     * @param location    以逗号分隔的坐标字符串
     * @return 转换后的"纬度,经度"字符串，未转换时返回原字符串
     */
    public static String convertCoordinateString( String coordtype, String location )
    {
        try
        {
            // Any type other than "1", an empty string or a string without exactly two comma parts
            // falls through and is returned as given.
            if ( TextUtils.equals( coordtype, "1" ) )
            {
                if ( !TextUtils.isEmpty( location ) )
                {
                    String[] point = location.split( "," );
                    if ( point != null && point.length == 2 )
                    {
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from( CoordinateConverter.CoordType.GPS );

                        // Puts the larger number first so it is used as longitude and the smaller
                        // one as latitude, whatever the input order; e.g. "31.2,121.5" is swapped
                        // and converted as latitude 31.2, longitude 121.5.
                        if ( Double.valueOf( point[1] ) > Double.valueOf( point[0] ) )
                        {
                            String temp = point[1];
                            point[1] = point[0];
                            point[0] = temp;
                        }

                        converter.coord( new LatLng( Double.valueOf( point[1] ), Double.valueOf( point[0] ) ) );
                        LatLng newPot = converter.convert();

                        // The result is written latitude first; a non-numeric part throws before
                        // this line, and the catch then returns the original string.
                        location = newPot.latitude + "," + newPot.longitude;
                    }
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * 当坐标类型为"1"（GPS坐标）时，将坐标列表转换成百度坐标
     *
     * @param coordtype  坐标系统的类型
     * @param locList    转化的位置列表
     * @return 转换后的坐标列表，未转换时返回原列表
     */
    public static List<List<Double>> convertCoordinateList( String coordtype, List<List<Double>> locList )
    {
        if ( TextUtils.equals( coordtype, "1" ) )
        {
            if ( locList != null && locList.size() > 0 )
            {
                List<List<Double>> backList = new ArrayList<>();

                for( int i = 0; i < locList.size(); i++ )
                {
                    List<Double> point = locList.get( i );
                    // Null points or points not holding exactly two values are left out of the
                    // returned list.
                    if ( point != null && point.size() == 2 )
                    {
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from( CoordinateConverter.CoordType.GPS );

                        if ( Double.valueOf( point.get( 1 ) ) > Double.valueOf( point.get( 0 ) ) )
                        {
                            Double temp = point.get( 1 );
                            point.set( 1, point.get( 0 ) );
                            point.set( 0, temp );
                        }

                        converter.coord( new LatLng( Double.valueOf( point.get( 1 ) ), Double.valueOf( point.get( 0 ) ) ) );
                        LatLng newPot = converter.convert();

                        // The input point list is updated in place and reused, holding longitude
                        // at index 0 and latitude at index 1, the reverse of the string form.
                        point.set( 0, newPot.longitude );
                        point.set( 1, newPot.latitude );

                        backList.add( point );
                    }
                }

                Log.d( "zhangsan", "tobaidu " + JsonUtil.getInstance().toJson( backList ) );

                return backList;
            }
        }
        return locList;
    }

    /**
     * 纬度、经度都为 0 视为无效定位
     */
    public static boolean isZeroPoint( double latitude, double longitude )
    {
        // Both values must lie within 1e-6 of zero, so (0.0000005, 0) counts as a zero point while
        // (0.00001, 0) does not.
        return Math.abs( latitude ) < 1e-6 && Math.abs( longitude ) < 1e-6;
    }

    /**
     * 定位时间转成秒：纯数字按秒（13 位按毫秒）读，"yyyy-MM-dd HH:mm:ss" 按本地时间读；读不出时为 0。
     */
    public static long jsonToLong( String time )
    {
        if ( TextUtils.isEmpty( time ) )
            return 0;
        String t = time.trim();
        try
        {
            long v = Long.parseLong( t );
            // Values above 100000000000 are read as milliseconds, e.g. 1700000000000 becomes
            // 1700000000, while a 10-digit seconds value passes through.
            return v > 100000000000L ? v / 1000 : v;
        }
        catch( NumberFormatException e )
        {
            try
            {
                // The date text is parsed in the device's default time zone; text matching neither
                // form returns 0.
                java.util.Date d = new java.text.SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA ).parse( t );
                return d == null ? 0 : d.getTime() / 1000;
            }
            catch( java.text.ParseException e2 )
            {
                return 0;
            }
        }
    }
}
