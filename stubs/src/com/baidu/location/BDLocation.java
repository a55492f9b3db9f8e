// Stand-in for Baidu Location SDK: one location fix, as LocationClient reports it.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    /** Satellite fix. */
    public static final int TypeGpsLocation = 61;
    /** Fix from a cached earlier position. */
    public static final int TypeCacheLocation = 65;
    /** Fix taken from the configured point (the stand-in has no radio or GPS). */
    public static final int TypeOffLineLocation = 66;
    /** Network fix. */
    public static final int TypeNetWorkLocation = 161;
    /** Server side failure; callers drop fixes of this type. */
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;
    private final String time;

    public BDLocation(double latitude, double longitude, String addrStr, int locType, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = locType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }
}
