// Stand-in for Baidu Map SDK: a driving route; its steps carry no traffic data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }

        /** Traffic state per segment; null, as the stand-in has no traffic data. */
        public int[] getTrafficList() {
            return null;
        }
    }
}
