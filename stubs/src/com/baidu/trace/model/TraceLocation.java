// Stand-in for Baidu Trace SDK: a real-time position reported to an OnEntityListener.
package com.baidu.trace.model;

public class TraceLocation {
    private final int status;
    private final double latitude, longitude;
    private final String time;

    public TraceLocation(int status, double latitude, double longitude, String time) {
        this.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /** 0 when the position is valid. */
    public int getStatus() { return status; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() { return time; }
}
