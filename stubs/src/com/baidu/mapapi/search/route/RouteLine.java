// Stand-in for Baidu Map SDK: a planned route (start, end, steps).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    RouteNode starting, terminal;
    List<T> steps;
    int secondsPerKm;

    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
    public List<T> getAllStep() { return steps; }

    /** Length in metres. */
    public int getDistance() {
        int d = 0;
        for (T s : steps) {
            d += s.getDistance();
        }
        return d;
    }

    /** Duration in seconds at the mode's usual speed. */
    public int getDuration() {
        return getDistance() * secondsPerKm / 1000;
    }
}
