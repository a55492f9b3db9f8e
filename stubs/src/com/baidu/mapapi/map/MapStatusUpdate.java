// Stand-in for Baidu Map SDK: a change of the map's camera, applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds != null) {
            float zoom = current.zoom;
            double w = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                    new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
            double h = DistanceUtil.getDistance(bounds.southwest, new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
            // Before the map view has a size, this stub assumes 1080 by 1920 pixels, unlike the
            // Baidu SDK, which fits the bounds to the laid-out map view.
            int px = Math.max(1, Math.min(width > 0 ? width : 1080, height > 0 ? height : 1920));
            double span = Math.max(w, h);
            if (span > 0) {
                // At zoom z one pixel covers 2^(18 - z) metres; pick the zoom that fits the span.
                zoom = (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, 18 - Math.log(span / px) / Math.log(2)));
            }
            return new MapStatus(bounds.getCenter(), zoom);
        }
        LatLng target = status.target != null ? status.target : current.target;
        float zoom = Float.isNaN(status.zoom) ? current.zoom : Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, status.zoom));
        return new MapStatus(target, zoom);
    }
}
