// Stand-in for Baidu Trace SDK: the answer to a latest-point query.
package com.baidu.trace.api.track;

public class LatestPointResponse extends BaseTrackResponse {
    LatestPoint latestPoint;

    /** A null point gives a status that is not 0. */
    public LatestPointResponse(int tag, LatestPoint latestPoint) {
        super(tag, latestPoint == null ? 3003 : 0, latestPoint == null ? "无轨迹点" : "成功");
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() { return latestPoint; }
}
