// Stand-in for Baidu Trace SDK: a distance answer (metres).
package com.baidu.trace.api.track;

public class DistanceResponse extends BaseTrackResponse {
    double distance;

    public DistanceResponse(int tag, double distance) {
        super(tag, 0, "成功");
        this.distance = distance;
    }

    public double getDistance() { return distance; }
}
