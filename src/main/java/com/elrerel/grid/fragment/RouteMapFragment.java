/*
 * Draws a list of points on a map as start and end markers, a textured dotted line and a direction
 * arrow, and can show a labelled "my location" point. Points and location may be given before the
 * view exists; they are stored, and onViewCreated replays the location and then draws the points.
 * The route-plan callbacks draw the first returned walking or driving line as an overlay, and
 * otherwise fall back to drawing the raw points. Every draw starts by clearing all overlays on the
 * shared map, so a route draw and a location label remove each other.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.calrorio.base.BaseFragment;
import com.elrerel.grid.R;
import com.solrozo.map.DrivingRouteOverlay;
import com.solrozo.map.OverlayManager;
import com.solrozo.map.WalkingRouteOverlay;
import com.solrozo.map.util.common.CoordChecker;
import com.solrozo.map.marker.icon.MapIcons;

import java.util.List;

public class RouteMapFragment extends BaseFragment implements OnGetRoutePlanResultListener {

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    /**
     * Overlay built from the most recent successful route-plan result.
     */
    private OverlayManager routeOverlay;
    private Polyline polyline;

    /**
     * Created in onViewCreated; drawIfReady treats it being non-null as the sign that the map view
     * exists. Released in onDestroy.
     */
    private RoutePlanSearch routeSearch;

    /**
     * Kept by reference, not copied; clearAll empties this list in place.
     */
    private List<LatLng> points;

    /**
     * First line of the last successful walking result; while non-null, a failed walking result no
     * longer falls back to drawRoute.
     */
    private WalkingRouteLine walkingRoute;

    private DrivingRouteLine drivingRoute;

    /**
     * clearAll empties the previously stored list in place, so a different list passed earlier is
     * emptied here. Before onViewCreated nothing is drawn, because routeSearch is still null.
     * onViewCreated draws the stored points later.
     */
    public void setPoints(List<LatLng> points) {
        // Compared by identity: passing the same list again only clears the drawing and redraws
        // its current contents.
        if (this.points != points) {
            clearAll();
        } else {
            clearOverlays();
        }
        this.points = points;
        prepareMap();
        drawIfReady();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (TextureMapView) view.findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        routeSearch = RoutePlanSearch.newInstance();

        baiduMap.setOnPolylineClickListener(new BaiduMap.OnPolylineClickListener() {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                if (polyline == RouteMapFragment.this.polyline) {
                    polyline.setWidth(20);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        // The location is shown first, but drawIfReady runs next and drawRoute clears the map, so
        // when points are present the route replaces the location label.
        refreshLocation();
        prepareMap();
        drawIfReady();
    }


    /* for location*/
    OverlayOptions overlay;
    private String address;
    private LatLng location;

    /**
     * The values are stored so refreshLocation can replay them after the view exists; before that
     * the map is null and nothing is drawn. location must be non-null once the map exists.
     */
    public void showLocation(String address, LatLng location) {
        this.address = address;
        this.location = location;
        if (overlay != null) {
            clearOverlays();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
            // The label sits 0.0003 degrees north of the point; for example, latitude 30.0000
            // becomes 30.0003, so the text does not cover the location dot.
            LatLng latLng = new LatLng(location.latitude + 0.0003, location.longitude);
            // Colors are ARGB: a partly transparent yellow background with opaque magenta text.
            overlay = new TextOptions()
                    .bgColor(0xAAFFFF00)
                    .fontSize(24)
                    .fontColor(0xFFFF00FF)
                    .text(address)
                    .position(latLng);
            baiduMap.addOverlay(overlay);

            //设置“我的位置”
            MyLocationData data = new MyLocationData.Builder()
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build();
            //加载“我的位置”
            baiduMap.setMyLocationData(data);

            LatLng ll = new LatLng(location.latitude, location.longitude);

            //设置地图缩放等级
            MapStatus.Builder builder = new MapStatus.Builder();
            // Animates to the point at zoom 18.
            builder.target(ll).zoom(18.0f);

            //改变地图状态
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Replays only when both a non-empty address and a location were stored earlier.
     */
    public void refreshLocation() {
        if (!TextUtils.isEmpty(address) && location != null) {
            showLocation(address, location);
        }
    }

    /* end for location*/

    private void clearOverlays() {
        if (mapView != null) {
            baiduMap.clear();
            mapView.getMap().clear();
        }

    }

    /**
     * Also empties the stored list in place, which a caller still holding that list will see.
     */
    private void clearAll() {
        if (mapView != null) {
            baiduMap.clear();
            mapView.getMap().clear();
        }

        if (points != null) {
            points.clear();
        }
    }


    /**
     * With one point, only a start marker is drawn, at zoom 18. With more, for example points A, B
     * and C, the start marker goes on A, the end marker and the arrow go on C, the arrow is
     * rotated by the angle from A to B, and the camera fits all three points.
     */
    private void drawRoute() {
        if (baiduMap == null || points == null || points.size() < 0) {
            return;
        }
        clearOverlays();
        if (baiduMap != null) {
            baiduMap.clear();
        }

        if (points.size() == 1) {
            MarkerOptions startMarker = new MarkerOptions()
                    .position(points.get(0))
                    .icon(MapIcons.startIcon)
                    .zIndex(9)
                    .draggable(true);

            baiduMap.addOverlay(startMarker);
            zoomTo(points.get(0), 18);
            return;
        }

        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        MarkerOptions startMarker = new MarkerOptions()
                .position(start)
                .icon(MapIcons.startIcon)
                .zIndex(9)
                .draggable(true);

        MarkerOptions endMarker = new MarkerOptions()
                .position(end)
                .icon(MapIcons.endIcon)
                .zIndex(9)
                .draggable(true);


        // The arrow texture is loaded from the app's assets on every draw.
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
        PolylineOptions ooPolyline = new PolylineOptions().width(10)
                .points(points).dottedLine(true).customTexture(bitmapDescriptor);

        baiduMap.addOverlay(startMarker);
        baiduMap.addOverlay(endMarker);
        baiduMap.addOverlay(ooPolyline);


        //画方向图标
        MarkerOptions direction = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(MapIcons.arrowIcon)
                .position(points.get(points.size() - 1))
                .rotate((float) CoordChecker.getAngle(points.get(0), points.get(1)));

        baiduMap.addOverlay(direction);


        zoomToBounds(points);
    }


    /**
     * Does nothing when no center is given or the map does not exist yet.
     */
    public void zoomTo(LatLng center, float zoomLevel) {
        if (center == null || baiduMap == null) {
            return;
        }
        MapStatus landmarksMapStatus = new MapStatus.Builder()
                .target(center)
                .zoom(zoomLevel).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(landmarksMapStatus));
    }

    /**
     * Builds the smallest bounds that include each point and animates the camera to fit them.
     */
    public void zoomToBounds(List<LatLng> points) {
        if (points == null || points.isEmpty() || baiduMap == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            builder.include(latLng);
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(update);
    }


    private void prepareMap() {
        if (points != null && points.size() > 0) {
            BaiduMap baiduMap = this.baiduMap;
        }
    }

    /**
     * Needs at least one point and a created view, which routeSearch being set indicates.
     */
    private void drawIfReady() {
        if (points != null && points.size() >= 1 && routeSearch != null) {
            drawRoute();
        }
    }


    /**
     * Uses mapView directly, so it relies on onViewCreated having run.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();

    }

    /**
     * Releases the route search before destroying the map view.
     */
    @Override
    public void onDestroy() {
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();

    }

    /**
     * A null or failed result, or a missing activity, redraws the raw points only while no walking
     * line is held. On success, the first route line is drawn as an overlay and the camera zooms
     * to its span.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if ((result == null || result.error != SearchResult.ERRORNO.NO_ERROR || getActivity() == null) &&
                walkingRoute == null) {
            drawRoute();
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() < 1) {
                Log.d("route result", "结果数<0");
                return;
            }
            walkingRoute = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            routeOverlay = overlay;
            overlay.setData(walkingRoute);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Transit, mass-transit, indoor and biking results are ignored.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    /**
     * On success with an activity present, the first route line is drawn as an overlay and the
     * camera zooms to its span. Every other case, including a null result, falls back to drawing
     * the raw points.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && getActivity() != null) {
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() <= 0) {
                    Log.d("route result", "结果数<0");
                    return;
                }

                drivingRoute = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                routeOverlay = overlay;
                overlay.setRouteLine(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
            return;
        }
        drawRoute();
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }
}
