// Stand-in for Baidu Map SDK: route search answered from what it is given: the route is the straight line between the two
// nodes (one step); a node that cannot be placed gives RESULT_NOT_FOUND. Answers arrive on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult();
        List<LatLng> points = straight(option.from, option.to);
        if (points == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            WalkingRouteLine line = new WalkingRouteLine();
            // The fixed 720 seconds per km (5 km/h) sets the duration; the SDK takes it from the
            // service. For example, 1500 m gives 1500 * 720 / 1000 = 1080 s.
            fill(line, option.from, option.to, 720);
            line.steps = new ArrayList<>(Arrays.asList(new WalkingRouteLine.WalkingStep(points)));
            result.lines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        List<LatLng> points = straight(option.from, option.to);
        if (points == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            DrivingRouteLine line = new DrivingRouteLine();
            // The fixed 120 seconds per km (30 km/h) sets the driving duration, with no traffic,
            // where the SDK's comes from its service.
            fill(line, option.from, option.to, 120);
            line.steps = new ArrayList<>(Arrays.asList(new DrivingRouteLine.DrivingStep(points)));
            result.lines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Unlike the SDK, whose online service returns road-following routes of many steps, this stub
     * gives the straight line between the two nodes as one step.
     */
    private static List<LatLng> straight(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        return Arrays.asList(from.location, to.location);
    }

    private static void fill(RouteLine<?> line, PlanNode from, PlanNode to, int secondsPerKm) {
        line.starting = new RouteNode(from.location, from.name);
        line.terminal = new RouteNode(to.location, to.name);
        line.secondsPerKm = secondsPerKm;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
