// Stand-in for Baidu Trace SDK: the newest point of an entity.
package com.baidu.trace.api.track;

public class LatestPoint extends TrackPoint {
    public LatestPoint(TrackPoint p) {
        super(p.getLocation(), p.getLocTime());
    }
}
