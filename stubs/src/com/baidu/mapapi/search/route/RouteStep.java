// Stand-in for Baidu Map SDK: one stretch of a route, as its way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
    private final List<LatLng> wayPoints;

    RouteStep(List<LatLng> wayPoints) {
        this.wayPoints = new ArrayList<>(wayPoints);
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    /** Length in metres. */
    public int getDistance() {
        double d = 0;
        for (int i = 1; i < wayPoints.size(); i++) {
            d += DistanceUtil.getDistance(wayPoints.get(i - 1), wayPoints.get(i));
        }
        return (int) Math.round(d);
    }
}
