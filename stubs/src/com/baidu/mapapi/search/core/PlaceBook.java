// Stand-in for Baidu Map SDK: the stand-in's own memory of places (no geocoding service exists here). Every address
// that reverse geocoding has made, plus the configured device location, can be found again by address or keyword.
package com.baidu.mapapi.search.core;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlaceBook {
    private static final Map<String, LatLng> places = new LinkedHashMap<>();

    private PlaceBook() {
    }

    /** The address of a point, built from its coordinates, remembered for later look-ups. */
    public static synchronized String addressOf(LatLng p) {
        String address = LocationClient.describe(p.latitude, p.longitude);
        places.put(address, p);
        return address;
    }

    public static synchronized void remember(String address, LatLng p) {
        if (address != null && p != null) {
            places.put(address, p);
        }
    }

    /** Every remembered place whose address contains the text (all of them for an empty text). */
    public static synchronized List<PoiInfo> find(String text) {
        BDLocation here = LocationClient.currentFix(SDKInitializer.getContext());
        places.put(here.getAddrStr(), new LatLng(here.getLatitude(), here.getLongitude()));
        List<PoiInfo> found = new ArrayList<>();
        String needle = text == null ? "" : text.trim();
        for (Map.Entry<String, LatLng> e : places.entrySet()) {
            if (e.getKey().contains(needle) || (!needle.isEmpty() && needle.contains(e.getKey()))) {
                PoiInfo info = new PoiInfo();
                info.name = e.getKey();
                info.address = e.getKey();
                info.location = e.getValue();
                found.add(info);
            }
        }
        return found;
    }
}
