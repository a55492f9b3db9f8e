/*
 * Draws an inspection track on a Baidu map, either rebuilt from a saved ViewXcOrbit or recorded
 * live from location fixes, and can turn the live track back into a ViewXcOrbit. Three LatLngInfo
 * lists share the work: recordInfos holds every point received, trackInfos holds the thinned
 * points the red polyline is drawn from, and markerInfos holds the start, end and problem points
 * shown as markers. The exceptions list is static, so every instance and getSharedExceptions see
 * the same problem beans. Live tracking starts through addRecordPoint or
 * requestLocationPermission, whose granted callback registers this object with LocationHelper;
 * stopLocating detaches it again.
 */
package com.elrerel.grid.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.LatLngInfo;
import com.elrerel.grid.bean.response.Record;
import com.elrerel.grid.bean.response.ViewXcOrbit;
import com.solrozo.map.LocationHelper;
import com.solrozo.map.OverlayManager;
import com.solrozo.map.marker.icon.MapIcons;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 地图轨迹
 */
public class TrackMapHelper implements BDLocationListener, PermissionListener {
    public TextureMapView mapView = null;
    public BaiduMap baiduMap = null;
    private InfoWindow infoWindow;
    private Activity activity;
    /**
     * When true, drawTrack and drawAllMarkers convert each point from GPS coordinates before
     * drawing. Points from addRecordPoint are converted when they arrive, whatever this flag says.
     */
    private boolean coordConvert;

    /**
     * Non-null only from a granted permission until stopLocating.
     */
    private LocationHelper locationClient;
    private List<LatLngInfo> markerInfos;
    private List<LatLngInfo> trackInfos;
    private List<LatLngInfo> recordInfos;
    private LatLngInfo lastInfo, currentInfo;

    private Overlay markerOverlay;
    /**
     * Kept so that each redraw removes the previous polyline before it adds a new one.
     */
    private Overlay trackOverlay;

    private MapStatus mapStatus = null;
    /**
     * Static and shared by all instances. loadOrbit replaces it with the orbit's list, and
     * addExceptionBean and clearAll change whichever list it currently holds.
     */
    private static List<ViewXcOrbit.ExceptionsBean> exceptions = new ArrayList<>();
    /**
     * Grows only when a fix becomes a track point, and only by the gap from the fix just before
     * it; clearAll sets it back to zero.
     */
    private double totalDistance = 0;
    public int pointCount = 0;

    /**
     * While set, live redraws are skipped; redraws with history set still run.
     */
    private boolean paused;

    /**
     * Receives the exception bean whose problem marker was tapped.
     */
    public interface ExceptionListener {
        void onExceptionSelected(ViewXcOrbit.ExceptionsBean bean);
    }

    public ExceptionListener exceptionListener;

    public void setExceptionListener(ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public TrackMapHelper(TextureMapView mapView, Activity activity) {
        markerInfos = new ArrayList<>();
        trackInfos = new ArrayList<>();
        recordInfos = new ArrayList<>();
        this.mapView = mapView;
        this.activity = activity;
        baiduMap = mapView.getMap();
        // Each marker carries its LatLngInfo fields in a Bundle (see toExtraInfo), and the tag in
        // it picks the action.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Logger.d("onMarkerClick");
                Bundle extras = marker.getExtraInfo();
                if (extras != null) {
                    String tag = extras.getString("tag");
                    if (TextUtils.equals("problem", tag)) {
                        if (exceptionListener != null) {
                            String id = extras.getString("id");
                            if (exceptions != null) {
                                // Every bean with a matching id is delivered, so duplicate ids
                                // fire the listener more than once.
                                for (int i = 0; i < exceptions.size(); i++) {
                                    if (TextUtils.equals(id, exceptions.get(i).getId())) {
                                        exceptionListener.onExceptionSelected(exceptions.get(i));
                                    }
                                }
                            }
                        }
                    } else if (TextUtils.equals("start", tag)) {
                        showInfoWindow(marker.getPosition(), "检查起点:", extras.getString("address"), extras.getString("time"));
                    } else if (TextUtils.equals("end", tag)) {
                        showInfoWindow(marker.getPosition(), "检查终点:", extras.getString("address"), extras.getString("time"));
                    }
                }
                // Returning false lets the map run its default marker-click handling as well.
                return false;
            }
        });
    }

    /**
     * Appends the orbit's points to the lists without clearing them first: start, path and end go
     * into trackInfos in that order, and start, problems and end go into markerInfos. Nothing is
     * drawn here; refreshTrack and drawMarkers do the drawing.
     */
    public void loadOrbit(ViewXcOrbit orbit) {
        ViewXcOrbit.StartpBean startpBean = orbit.getStartp();
        LatLngInfo info = new LatLngInfo();
        if (startpBean != null) {
            info.tag = "start";
            info.address = startpBean.getAddress();
            // Double.valueOf throws on a null or non-numeric string. The start point is kept only
            // when its latitude is positive.
            info.latLng = new LatLng(Double.valueOf(startpBean.getLat()), Double.valueOf(startpBean.getLng()));
            if (info.latLng.latitude > 0) {
                info.time = startpBean.getTime();
                trackInfos.add(info);
                markerInfos.add(info);
            }
        }

        List<ViewXcOrbit.PathBean> pathBeans = orbit.getPath();
        if (pathBeans != null) {
            for (int i = 0; i < pathBeans.size(); i++) {
                ViewXcOrbit.PathBean pathBean = pathBeans.get(i);
                LatLngInfo pathInfo = new LatLngInfo();
                pathInfo.latLng = new LatLng(Double.valueOf(pathBean.getLat()), Double.valueOf(pathBean.getLng()));
                // Path points with a negative latitude are dropped; a latitude of zero is kept.
                if (pathInfo.latLng.latitude < 0) continue;
                pathInfo.time = pathBean.getTime();
                trackInfos.add(pathInfo);
            }
        }

        // Shares the orbit's list object itself, or a new empty list when the orbit has none.
        exceptions = orbit.getExceptions();
        if (exceptions == null) exceptions = new ArrayList<>();
        if (exceptions != null) {
            for (int i = 0; i < exceptions.size(); i++) {
                ViewXcOrbit.ExceptionsBean exceptionsBean = exceptions.get(i);
                LatLngInfo exceptionInfo = new LatLngInfo();
                exceptionInfo.tag = "problem";
                exceptionInfo.latLng = new LatLng(Double.valueOf(exceptionsBean.getLat()), Double.valueOf(exceptionsBean.getLng()));
                if (exceptionInfo.latLng.latitude < 0) continue;
                exceptionInfo.time = exceptionsBean.getTime();
                exceptionInfo.id = exceptionsBean.getId();
                exceptionInfo.address = exceptionsBean.getAddr();
                markerInfos.add(exceptionInfo);
            }
        }

        ViewXcOrbit.EndpBean endpBean = orbit.getEndp();
        if (endpBean != null) {
            LatLngInfo endInfo = new LatLngInfo();
            endInfo.tag = "end";
            endInfo.address = endpBean.getAddress();
            endInfo.latLng = new LatLng(Double.valueOf(endpBean.getLat()), Double.valueOf(endpBean.getLng()));
            if (endInfo.latLng.latitude > 0) {
                endInfo.time = endpBean.getTime();
                trackInfos.add(endInfo);
                markerInfos.add(endInfo);
            }
        }

        // If the markers do not already begin with a start or end with an end, those markers are
        // built from the first and last track points. For example, an orbit with a path and
        // problems but no startp gets a start marker at its first path point.
        if (markerInfos.size() > 0) {
            LatLngInfo tempInfo;
            if (!TextUtils.equals(markerInfos.get(0).tag, "start") && trackInfos.size() > 0) {
                tempInfo = new LatLngInfo();
                tempInfo.tag = "start";
                tempInfo.address = trackInfos.get(0).address;
                tempInfo.time = trackInfos.get(0).time;
                tempInfo.latLng = trackInfos.get(0).latLng;
                markerInfos.add(0, tempInfo);
            }
            if (!TextUtils.equals(markerInfos.get(markerInfos.size() - 1).tag, "end") && trackInfos.size() > 0) {
                tempInfo = new LatLngInfo();
                tempInfo.tag = "end";
                tempInfo.address = trackInfos.get(trackInfos.size() - 1).address;
                tempInfo.latLng = trackInfos.get(trackInfos.size() - 1).latLng;
                tempInfo.time = trackInfos.get(trackInfos.size() - 1).time;
                markerInfos.add(tempInfo);
            }
        }
    }

    /**
     * Builds a bean and appends it to the shared exceptions list only for infos tagged problem;
     * any other tag returns null and adds nothing.
     */
    private ViewXcOrbit.ExceptionsBean addExceptionBean(LatLngInfo info) {
        if (TextUtils.equals("problem", info.tag)) {
            ViewXcOrbit.ExceptionsBean bean = new ViewXcOrbit.ExceptionsBean();
            bean.setTime(info.time);
            bean.setLat("" + info.latLng.latitude);
            bean.setLng("" + info.latLng.longitude);
            bean.setId(info.id);
            bean.setAddr(info.address);
            exceptions.add(bean);
            return bean;
        }
        return null;
    }

    public List<ViewXcOrbit.ExceptionsBean> getExceptions() {
        return exceptions;
    }

    /**
     * Static access to the same list, so it can be read without an instance.
     */
    public static List<ViewXcOrbit.ExceptionsBean> getSharedExceptions() {
        return exceptions;
    }

    /**
     * Request code 100 is passed back to onSucceed and onFailed, which ignore it; only a grant
     * starts location updates.
     */
    public void requestLocationPermission() {
        AndPermission
                .with(activity)
                .requestCode(100)
                .permission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .callback(this)
                .start();
    }

    /**
     * Seeds a live track with a server record. The point is converted from GPS coordinates,
     * becomes the first entry of recordInfos and trackInfos, and gets a start marker. A record
     * that lacks a latitude, longitude or address, or has numbers that cannot be parsed, is
     * skipped, but permission is still requested, so live tracking starts in every case.
     */
    public void addRecordPoint(Record record) {
        if (record != null && !TextUtils.isEmpty(record.getLat()) && !TextUtils.isEmpty(record.getLng()) && !TextUtils.isEmpty(record.getAddr())) {
            try {
                currentInfo = new LatLngInfo();
                currentInfo.latLng = new LatLng(Double.valueOf(record.getLat()), Double.valueOf(record.getLng()));
                currentInfo.latLng = convertCoord(currentInfo.latLng);
                currentInfo.address = record.getAddr();
                // Stamped with the device's current time, not a time taken from the record.
                currentInfo.time = StringUtils.getCurrentTime();
                recordInfos.add(currentInfo);
                trackInfos.add(currentInfo);
                markStart(currentInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestLocationPermission();
    }

    /**
     * Returns null when no point has been recorded yet.
     */
    public ViewXcOrbit.ExceptionsBean markCurrentProblem() {
        if(currentInfo != null){
            return markProblem(currentInfo);
        }else {
            return null;
        }
    }

    /**
     * Fixes keep arriving and are stored while paused; only the live polyline redraw is held back.
     */
    public void pauseTracking() {
        paused = true;
    }

    public void resumeTracking() {
        paused = false;
    }

    /**
     * Nulling the client makes any later call do nothing.
     */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.removeListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Needs at least one track point, or trackInfos.get(0) throws. The start is the first track
     * point. The end is the last track point when it is tagged end, and otherwise the last fix in
     * recordInfos, which must then be non-empty. Every track point, start and end included, also
     * becomes a path entry.
     */
    public ViewXcOrbit buildOrbit() {
        ViewXcOrbit orbit = new ViewXcOrbit();

        ViewXcOrbit.StartpBean start = new ViewXcOrbit.StartpBean();
        LatLngInfo info = trackInfos.get(0);
        start.setLat("" + info.latLng.latitude);
        start.setLng("" + info.latLng.longitude);
        start.setAddress(info.address);
        start.setTime(info.time);
        orbit.setStartp(start);

        ViewXcOrbit.EndpBean end = new ViewXcOrbit.EndpBean();
        LatLngInfo endInfo = trackInfos.get(trackInfos.size() - 1);
        if (!TextUtils.equals("end", endInfo.tag)) {
            endInfo = recordInfos.get(recordInfos.size() - 1);
        }
        end.setLat("" + endInfo.latLng.latitude);
        end.setLng("" + endInfo.latLng.longitude);
        end.setAddress(endInfo.address);
        end.setTime(endInfo.time);
        orbit.setEndp(end);

        List<ViewXcOrbit.PathBean> pathBeans = new ArrayList<>();
        for (int i = 0; i < trackInfos.size(); i++) {
            LatLngInfo pathInfo = trackInfos.get(i);
            ViewXcOrbit.PathBean bean = new ViewXcOrbit.PathBean();
            bean.setTime(pathInfo.time);
            bean.setLat("" + pathInfo.latLng.latitude);
            bean.setLng("" + pathInfo.latLng.longitude);
            pathBeans.add(bean);
        }
        orbit.setPath(pathBeans);

        orbit.setExceptions(exceptions);

        return orbit;
    }



    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.d("onReceiveLocation");
        if (location != null && location.getLocType() != 167) {
            boolean first = currentInfo == null;
            LatLng lastLatLng = null;
            // The previous fix's position is taken before currentInfo is replaced below.
            if(!first)lastLatLng = currentInfo.latLng;

            RecentHistory.setGlobalTime(System.currentTimeMillis());
            currentInfo = new LatLngInfo();
            currentInfo.latLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentInfo.address = location.getAddress().address;
            currentInfo.time = StringUtils.getCurrentTime();
            recordInfos.add(currentInfo);
            if(first){
                trackInfos.add(currentInfo);
                markStart(currentInfo);
            }
            // every sixth location fix becomes a track point
            if(recordInfos.size()%6 == 0){
                if(lastLatLng != null){
                    // Measures only the step from the fix just before this one, not from the
                    // previous track point.
                    totalDistance += DistanceUtil.getDistance(lastLatLng, currentInfo.latLng);
                }
                trackInfos.add(currentInfo);
                refreshTrack(false);
            }
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Registers this object with the shared LocationHelper; stopLocating must remove it, or
        // the callbacks keep arriving.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * Stores the fields that the click listener reads back; fields that are absent are stored as
     * null.
     */
    public Bundle toExtraInfo(LatLngInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", info.tag);
        bundle.putString("address", info.address);
        bundle.putString("time", info.time);
        bundle.putString("id", info.id);
        return bundle;
    }

    /**
     * Retags the info as start, adds its marker, animates the camera to zoom 18 on it and adds it
     * to markerInfos. Callers must add it to trackInfos themselves.
     */
    public void markStart(LatLngInfo info) {
        Logger.d("markStart");
        info.tag = "start";
        MarkerOptions markerOption = new MarkerOptions()
                .position(info.latLng)
                .icon(MapIcons.startIcon)
                .zIndex(7)
                .draggable(true)
                .extraInfo(toExtraInfo(info));

        baiduMap.addOverlay(markerOption);
        moveCamera(info.latLng, 18);
        markerInfos.add(info);
    }

    /**
     * Gives the point a fresh random id so that the marker click and the returned bean can be
     * matched. It then adds the point to both the marker and track lists, forces a redraw even
     * while paused, and zooms out to the whole track. The LatLngInfo object is retagged in place,
     * so if it is the current start point, its tag becomes problem.
     */
    public ViewXcOrbit.ExceptionsBean markProblem(LatLngInfo info) {
        Logger.d("markProblem");
        info.tag = "problem";
        info.id = UUID.randomUUID().toString();
        MarkerOptions markerOption = new MarkerOptions()
                .position(info.latLng)
                .icon(MapIcons.problemIcon)
                .zIndex(9)
                .draggable(true)
                .extraInfo(toExtraInfo(info));

        baiduMap.addOverlay(markerOption);
        markerInfos.add(info);
        trackInfos.add(info);
        refreshTrack(true);
        zoomToFit(getTrackLatLngs());

        return addExceptionBean(info);
    }

    /**
     * Animates to the bounding box of the points; a null or empty list leaves the map as it is.
     */
    public void zoomToFit(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng mo : points) {
            builder.include(mo);
        }

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(u);
    }

    /**
     * Only one window is shown at a time: any previous window is hidden first, and tapping this
     * one hides it.
     */
    private void showInfoWindow(LatLng position, String title, String address, String time) {
        Logger.d("createInfoWindow");
        baiduMap.hideInfoWindow();

        View layout = activity.getLayoutInflater().inflate(R.layout.layout_map_pop, null, false);

        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        TextView tv_title_desc = (TextView) layout.findViewById(R.id.tv_title_desc);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
        TextView tv_content_desc = (TextView) layout.findViewById(R.id.tv_content_desc);
        tv_title.setText(title);
        tv_title_desc.setText(address);
        tv_content.setText("检查时间:");
        tv_content_desc.setText(time);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });

        // The third argument is the window's y offset in pixels from the position.
        infoWindow = new InfoWindow(layout, position, -27);
        baiduMap.showInfoWindow(infoWindow);
    }


    /**
     * With history set to true the line is redrawn even while paused.
     */
    public void refreshTrack(boolean history) {
        drawTrack(trackInfos,history);
    }

    /**
     * Skips drawing when the list is empty, because drawAllMarkers reads the first element.
     */
    public void drawMarkers() {
        if (markerInfos.isEmpty()) return;
        drawAllMarkers(markerInfos);
    }

    /**
     * Picks the icon by position in the list, not by tag. The first point gets MapIcons.startIcon.
     * When there are two or more points, the last point also gets startIcon, and every point in
     * between gets the problem icon. The list therefore has to be ordered start, problems, end, as
     * loadOrbit leaves it. The map is then recentred with fitMapToPoints.
     */
    public void drawAllMarkers(List<LatLngInfo> allMarkers) {
        List<LatLng> allPoints = toLatLngs(allMarkers);

        if (allPoints != null && coordConvert) {
            for (int i = 0; i < allPoints.size(); i++) {
                allPoints.set(i, convertCoord(allPoints.get(i)));
            }
        }

        // With a single point, lastIndex stays -1 and endPoint stays null, so only the start
        // marker is drawn.
        int lastIndex = -1;
        LatLng endPoint = null;
        if (allPoints.size() > 1) {
            lastIndex = allPoints.size() - 1;
            // nudge points that lie within 5 m of another so their markers do not overlap
            for (int i = 1; i < allPoints.size(); i++) {
                LatLng point = allPoints.get(i);
                for (int j = 0; j < allPoints.size(); j++) {
                    if (i != j && DistanceUtil.getDistance(point, allPoints.get(j)) < 5) {
                        // Each collision shifts the point by 0.00003 degrees of latitude and of
                        // longitude and resets j before checking again. Index 0 is never moved.
                        point = new LatLng(point.latitude + 0.00003, point.longitude + 0.00003);
                        allPoints.set(i, point);
                        j = 0;
                    }
                }
            }
            endPoint = allPoints.get(lastIndex);
        }

        LatLng startPoint = allPoints.get(0);
        MarkerOptions markerOption = new MarkerOptions()
                .position(startPoint)
                .icon(MapIcons.startIcon)
                .zIndex(7)
                .draggable(true)
                .extraInfo(toExtraInfo(allMarkers.get(0)));

        baiduMap.addOverlay(markerOption);

        if(endPoint != null){
            markerOption = new MarkerOptions()
                    .position(endPoint)
                    .icon(MapIcons.startIcon)
                    .zIndex(7)
                    .draggable(true)
                    .extraInfo(toExtraInfo(allMarkers.get(allPoints.size()-1)));
            baiduMap.addOverlay(markerOption);
        }

        if (allPoints != null && allPoints.size() > 2) {
            for (int i = 1; i < allPoints.size() - 1; i++) {
                markerOption = new MarkerOptions()
                        .icon(MapIcons.problemIcon)
                        .position(allPoints.get(i))
                        .draggable(true)
                        .extraInfo(toExtraInfo(allMarkers.get(i)));
                baiduMap.addOverlay(markerOption);
            }
        }

        fitMapToPoints(allPoints);
    }

    /**
     * Keeps a single polyline: the old overlay is removed before any new line is drawn, so an
     * empty list leaves no track on the map. A paused live call returns earlier than that and
     * keeps the old line. A non-empty list is drawn as a 10-pixel red line, and the map animates
     * to its bounds.
     */
    public void drawTrack(List<LatLngInfo> trackInfos,boolean history) {
        Logger.d("drawHistoryTrack " + this.trackInfos.size());
        if(paused && !history)return;
        if (trackOverlay != null) {
            trackOverlay.remove();
        }
        if (trackInfos == null || trackInfos.size() == 0)
            return;

        List<LatLng> allPoints = toLatLngs(trackInfos);
        Logger.d("points " + allPoints.get(0).latitude);
        if (allPoints.size() > 1)
            Logger.d("points +1 " + allPoints.get(1).latitude);

        if (allPoints != null && coordConvert) {
            for (int i = 0; i < allPoints.size(); i++) {
                allPoints.set(i, convertCoord(allPoints.get(i)));
            }
        }

        OverlayOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(Color.RED)
                .points(allPoints);

        trackOverlay = baiduMap.addOverlay(polylineOptions);
        zoomToFit(allPoints);
    }

    public void moveCamera(LatLng latLng, float zoomLevel) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // The built status is kept in mapStatus as well as applied.
        mapStatus = builder.target(latLng).zoom(zoomLevel).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * Builds a new list on each call, so adding to or removing from it leaves trackInfos
     * unchanged.
     */
    public List<LatLng> getTrackLatLngs() {
        List<LatLng> allPoints = new ArrayList<>();
        if (trackInfos != null) {
            for (int i = 0; i < trackInfos.size(); i++) {
                allPoints.add(trackInfos.get(i).latLng);
            }
        }
        return allPoints;
    }

    public List<LatLng> toLatLngs(List<LatLngInfo> infos) {
        List<LatLng> allPoints = new ArrayList<>();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                allPoints.add(infos.get(i).latLng);
            }
        }
        return allPoints;
    }

    /**
     * Unlike zoomToFit, this centres on the midpoint of the bounding box and sets a zoom from
     * calcZoomLevel at once, without animation. An empty list shows a fixed wide view at zoom 5,
     * and a null list changes nothing.
     */
    public void fitMapToPoints(List<LatLng> points) {
        if (baiduMap == null)
            return;

        if (points != null) {
            if (points.size() > 0) {
                double yMax = points.get(0).latitude;
                double yMin = points.get(0).latitude;
                double xMax = points.get(0).longitude;
                double xMin = points.get(0).longitude;
                LatLng point;
                for (int i = 0; i < points.size(); i++) {
                    point = points.get(i);
                    if (point.longitude > xMax)
                        xMax = point.longitude;
                    if (point.longitude < xMin)
                        xMin = point.longitude;
                    if (point.latitude > yMax)
                        yMax = point.latitude;
                    if (point.latitude < yMin)
                        yMin = point.latitude;
                }

                int zoom = calcZoomLevel(xMax, xMin, yMax, yMin);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng((yMax + yMin) / 2,
                        (xMax + xMin) / 2)).zoom(zoom);
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));

            }
            // 全国
            else {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(35.563611, 103.388611))
                        .zoom(5);
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Measures the bounding box's diagonal in metres and returns 21 minus the index of the first
     * zoomDistances entry greater than it. For example, a first match at index 5 gives zoom 16.
     * When no entry exceeds the distance it returns 10.
     */
    public int calcZoomLevel(double maxLng, double minLng, double maxLat,
                             double minLat) {
        double distance = DistanceUtil.getDistance(new LatLng(maxLat, maxLng), new LatLng(minLat, minLng));
        Log.d("yeying", "distance " + distance);
        Log.d("yeying", "maxLng " + maxLng + " minLng" + minLng + " maxLat"
                + maxLat + " minLat" + minLat);
        for (int i = 0; i < OverlayManager.zoomDistances.length; i++) {
            if (Double.valueOf(OverlayManager.zoomDistances[i]) - distance > 0)
                return 18 - i + 3;
        }
        return 10;
    }


    /**
     * Empties the data lists and the static exceptions list, which may be an orbit's own list.
     * Overlays already on the map, currentInfo, trackOverlay and the location client are left as
     * they are.
     */
    public void clearAll() {
        if (exceptions != null) {
            exceptions.clear();
        }
        if (recordInfos != null) {
            recordInfos.clear();
        }
        if (markerInfos != null) {
            markerInfos.clear();
        }
        if (trackInfos != null) {
            trackInfos.clear();
        }
        lastInfo = null;
        markerOverlay = null;
        totalDistance = 0;
    }

    public void setCoordConvert(boolean coordConvert) {
        this.coordConvert = coordConvert;
    }

    /**
     * Builds a new converter on each call and converts the point from GPS coordinates into the
     * map's coordinate system.
     */
    public LatLng convertCoord(LatLng latLng){
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        return converter.convert();
    }
}
