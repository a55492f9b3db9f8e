// Stand-in for Baidu Map SDK: the start or end given to a route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PlanNode {
    final LatLng location;
    final String name;

    private PlanNode(LatLng location, String name) {
        this.location = location;
        this.name = name;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null);
    }

    /** A named place; it resolves only to an address the stand-in knows (see PlaceBook). */
    public static PlanNode withCityNameAndPlaceName(String city, String place) {
        List<PoiInfo> found = PlaceBook.find(place);
        return new PlanNode(found.isEmpty() ? null : found.get(0).location, place);
    }
}
