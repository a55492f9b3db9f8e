// Stand-in for Baidu Map SDK: the driving routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> lines = new ArrayList<>();

    public List<DrivingRouteLine> getRouteLines() { return lines; }
}
