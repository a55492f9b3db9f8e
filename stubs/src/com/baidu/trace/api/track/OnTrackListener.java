// Stand-in for Baidu Trace SDK: hears track query answers; override the ones wanted.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }
}
