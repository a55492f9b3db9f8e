/*
 * Converts GPS coordinates into Baidu map coordinates with the Baidu SDK's CoordinateConverter.
 * The string and double overloads build a LatLng and delegate to the LatLng version.
 */
package com.elrerel.commonlib.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateUtils {

    public static LatLng convertGpsToBaidu(LatLng gpsPoint) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gpsPoint);
        return converter.convert();
    }

    public static LatLng convertGpsToBaidu(String lat, String log) {
        // Arguments are latitude, then longitude. Double.valueOf throws NumberFormatException on
        // unparsable text and NullPointerException on null.
        return convertGpsToBaidu(new LatLng(Double.valueOf(lat), Double.valueOf(log)));
    }

    public static LatLng convertGpsToBaidu(double lat, double log) {
        return convertGpsToBaidu(new LatLng(lat, log));
    }
}
