// Stand-in for Baidu Trace SDK: one page of a history-track answer.
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse extends BaseTrackResponse {
    int total;
    int size;
    List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int tag, int total, List<TrackPoint> page) {
        // Status is always 0 here, unlike the real answer, which carries the service's status.
        super(tag, 0, "成功");
        this.total = total;
        this.size = page.size();
        this.trackPoints = page;
    }

    public int getTotal() { return total; }
    public int getSize() { return size; }
    public List<TrackPoint> getTrackPoints() { return trackPoints; }

    @Override
    public String toString() {
        return "HistoryTrackResponse [tag=" + tag + ", status=" + status + ", message=" + message + ", total=" + total + ", size=" + size + "]";
    }
}
