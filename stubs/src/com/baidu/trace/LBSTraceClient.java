// Stand-in for Baidu Trace SDK: the trace client. While gathering it records the device position (from the stand-in
// LocationClient and its location setting) as points of the trace's entity, keeps them in memory for the process, and
// answers history, latest-point and distance queries from them; real-time positions go to an OnEntityListener.
// Every callback arrives on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    /**
     * Points are keyed by entity name alone, so the service id of a trace or request plays no part
     * and entities of different services share points; the real SDK keeps points on the trace
     * server, per service.
     */
    private static final Map<String, List<TrackPoint>> tracks = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Trace trace;
    private int gatherInterval = 5;
    private LocationClient gatherClient;
    private LocationClient realTimeClient;

    public LBSTraceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Seconds between gathered points (the pack interval is not used). */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = Math.max(1, gatherInterval);
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        // Status 0 is always reported without contacting any service, whereas the real client
        // reports the status the service returns.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStartTraceCallback(0, "成功");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        stopGatherClient();
        this.trace = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStopTraceCallback(0, "成功");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final int status = trace == null ? 1 : 0;
        if (trace != null && gatherClient == null) {
            final String entity = trace.getEntityName();
            gatherClient = newClient(gatherInterval, new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    addPoint(entity, location.getLatitude(), location.getLongitude(), System.currentTimeMillis() / 1000);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStartGatherCallback(status, status == 0 ? "成功" : "未开启服务");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        stopGatherClient();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStopGatherCallback(0, "成功");
            }
        });
    }

    public void startRealTimeLoc(int intervalSeconds, final OnEntityListener listener) {
        stopRealTimeLoc();
        realTimeClient = newClient(intervalSeconds, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (listener != null) {
                    listener.onReceiveLocation(new TraceLocation(0, location.getLatitude(), location.getLongitude(), location.getTime()));
                }
            }
        });
    }

    public void stopRealTimeLoc() {
        if (realTimeClient != null) {
            realTimeClient.stop();
            realTimeClient = null;
        }
    }

    /** Records a point of an entity (seconds since 1970), as gathering does. */
    public static void addPoint(String entityName, double latitude, double longitude, long locTime) {
        synchronized (tracks) {
            List<TrackPoint> list = tracks.get(entityName);
            if (list == null) {
                list = new ArrayList<>();
                tracks.put(entityName, list);
            }
            list.add(new TrackPoint(new com.baidu.trace.model.LatLng(latitude, longitude), locTime));
        }
    }

    /**
     * The request's processing, supplement mode and output coordinate type are not applied, so
     * points come back as gathered, whereas the real service can denoise, map-match and fill gaps.
     */
    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final List<TrackPoint> all = new ArrayList<>();
        for (TrackPoint p : points(request.getEntityName())) {
            long t = p.getLocTime();
            if (t >= request.getStartTime() && t <= request.getEndTime()) {
                all.add(p);
            }
        }
        if (request.getSortType() == SortType.desc) {
            Collections.reverse(all);
        }
        int size = Math.max(1, request.getPageSize());
        int from = Math.min(all.size(), (Math.max(1, request.getPageIndex()) - 1) * size);
        final List<TrackPoint> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        final HistoryTrackResponse response = new HistoryTrackResponse(request.getTag(), all.size(), page);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        List<TrackPoint> list = points(request.getEntityName());
        final LatestPointResponse response = new LatestPointResponse(request.getTag(),
                list.isEmpty() ? null : new LatestPoint(list.get(list.size() - 1)));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }

    /** The length in metres of an entity's points between two times (seconds). */
    public void queryDistance(int tag, String entityName, long startTime, long endTime, final OnTrackListener listener) {
        double d = 0;
        TrackPoint prev = null;
        for (TrackPoint p : points(entityName)) {
            if (p.getLocTime() < startTime || p.getLocTime() > endTime) {
                continue;
            }
            if (prev != null) {
                d += DistanceUtil.getDistance(new LatLng(prev.getLocation().latitude, prev.getLocation().longitude),
                        new LatLng(p.getLocation().latitude, p.getLocation().longitude));
            }
            prev = p;
        }
        final DistanceResponse response = new DistanceResponse(tag, d);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    private static List<TrackPoint> points(String entityName) {
        synchronized (tracks) {
            List<TrackPoint> list = tracks.get(entityName);
            return list == null ? new ArrayList<TrackPoint>() : new ArrayList<>(list);
        }
    }

    private LocationClient newClient(int intervalSeconds, BDAbstractLocationListener listener) {
        LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(Math.max(1, intervalSeconds) * 1000);
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
        return client;
    }

    private void stopGatherClient() {
        if (gatherClient != null) {
            gatherClient.stop();
            gatherClient = null;
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
