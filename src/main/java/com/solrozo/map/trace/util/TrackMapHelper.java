/*
 * Draws track data on one bound map view through a single shared instance. init must run before
 * drawing, because the drawing methods return early while the map is null. release stops tracking
 * through the attached service and drops the view and overlay references, after which init is
 * needed again. Point conversion returns null for missing or zero coordinates, and moveTo skips a
 * null point. moveTo reuses one location marker, drawTrack replaces one whole-day line,
 * drawHistory adds markers and a line that no field keeps, and selectMarker lifts one marker above
 * the others.
 */
package com.solrozo.map.trace.util;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.solrozo.map.CoordinateUtils;
import com.solrozo.map.MapService;
import com.solrozo.map.marker.icon.MapIcons;

import java.util.List;

/**
 * 工作轨迹地图（单例）：绑定一个地图视图，把鹰眼轨迹点画成线、标出起终点、跟随当前位置。
 */
public class TrackMapHelper
{
    private static TrackMapHelper instance;

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private MapService mapService;

    /** 当前位置标记、整天轨迹线、选中的标记 */
    private Marker locationMarker;
    private Overlay trackOverlay;
    private Marker selectedMarker;

    /**
     * Zoom used when following the location and when a history holds a single point.
     */
    private static final float FOLLOW_ZOOM = 18f;

    private TrackMapHelper()
    {
    }

    /**
     * Synchronized so that concurrent first calls create only one object; every caller then shares
     * the same map and overlay fields.
     */
    public static synchronized TrackMapHelper getInstance()
    {
        if ( instance == null )
            instance = new TrackMapHelper();
        return instance;
    }

    public void init( TextureMapView view )
    {
        mapView = view;
        baiduMap = view.getMap();
        // Old markers and the old line are forgotten, not removed, so the next moveTo and
        // drawTrack create fresh overlays on the new map.
        locationMarker = null;
        trackOverlay = null;
        selectedMarker = null;
    }

    public void setMapService( MapService service )
    {
        mapService = service;
    }

    public MapService getMapService()
    {
        return mapService;
    }

    /** 鹰眼坐标转地图坐标（已是 bd09ll，无需转换）；无效点为 null */
    public LatLng toLatLng( com.baidu.trace.model.LatLng point )
    {
        // A point that CoordinateUtils.isZeroPoint accepts is treated like null, so callers drop
        // it instead of placing a marker there.
        if ( point == null || CoordinateUtils.isZeroPoint( point.latitude, point.longitude ) )
            return null;
        return new LatLng( point.latitude, point.longitude );
    }

    public LatLng locationToLatLng( TraceLocation location )
    {
        // Same rule as toLatLng, reading the coordinates from a TraceLocation.
        if ( location == null || CoordinateUtils.isZeroPoint( location.getLatitude(), location.getLongitude() ) )
            return null;
        return new LatLng( location.getLatitude(), location.getLongitude() );
    }

    /**
     * 把当前位置标记移到 point；follow 时把地图中心也移过去。
     */
    public void moveTo( LatLng point, boolean follow )
    {
        if ( baiduMap == null || point == null )
            return;
        // The marker is created again when absent or already removed, otherwise moved, so this
        // field tracks at most one location marker. Flat with a centred anchor makes the arrow lie
        // on the map with its middle on the point.
        if ( locationMarker == null || locationMarker.isRemoved() )
            locationMarker = (Marker)baiduMap.addOverlay( new MarkerOptions().position( point ).icon( MapIcons.arrowIcon ).title( "当前位置" ).zIndex( 12 ).flat( true ).anchor( 0.5f, 0.5f ) );
        else
            locationMarker.setPosition( point );
        // Animating to the point at FOLLOW_ZOOM also resets any zoom the user chose.
        if ( follow )
            baiduMap.animateMapStatus( MapStatusUpdateFactory.newMapStatus( new MapStatus.Builder().target( point ).zoom( FOLLOW_ZOOM ).build() ) );
    }

    /**
     * 一段历史轨迹：起点、终点标记（标题为时间）和这一段的线，视野缩放到这一段。
     * sortType 为 desc 时列表从终点排到起点。
     */
    public void drawHistory( List<LatLng> points, SortType sortType, String startTime, String endTime )
    {
        if ( baiduMap == null || points == null || points.isEmpty() )
            return;
        LatLng first = points.get( 0 );
        LatLng last = points.get( points.size() - 1 );
        // The sort order decides the ends: with desc, a list [C, B, A] is marked with A as start
        // and C as end.
        LatLng start = sortType == SortType.desc ? last : first;
        LatLng end = sortType == SortType.desc ? first : last;
        baiduMap.addOverlay( new MarkerOptions().position( start ).icon( MapIcons.startIcon ).title( "起点 " + startTime ).zIndex( 10 ) );
        // A single point gets only the start marker, because a line needs at least two points.
        if ( points.size() > 1 )
        {
            baiduMap.addOverlay( new MarkerOptions().position( end ).icon( MapIcons.endIcon ).title( "终点 " + endTime ).zIndex( 10 ) );
            // These overlays are not stored, so nothing in this class removes them later. At level
            // 1 the line sits under the day track (2) and the markers (10).
            baiduMap.addOverlay( new PolylineOptions().points( points ).width( 8 ).color( Color.argb( 200, 0, 78, 255 ) ).zIndex( 1 ) );
        }
        zoomTo( points );
    }

    /**
     * 整天的轨迹线（替换上一次画的）。
     */
    public void drawTrack( List<LatLng> points )
    {
        if ( baiduMap == null )
            return;
        // The old line is removed before the size check, so a null or one-point list clears the
        // day track instead of leaving the previous one.
        if ( trackOverlay != null )
            trackOverlay.remove();
        trackOverlay = null;
        if ( points == null || points.size() < 2 )
            return;
        trackOverlay = baiduMap.addOverlay( new PolylineOptions().points( points ).width( 10 ).color( Color.RED ).zIndex( 2 ) );
    }

    /** 选中一个标记（放到最上层），null 取消选中 */
    public void selectMarker( Marker marker )
    {
        // The previous selection returns to level 10, the level the history markers use; a marker
        // already removed is skipped.
        if ( selectedMarker != null && !selectedMarker.isRemoved() )
            selectedMarker.setZIndex( 10 );
        selectedMarker = marker;
        // Level 20 puts the selection above the history markers (10) and the location marker (12).
        if ( marker != null )
            marker.setZIndex( 20 );
    }

    public Marker getSelectedMarker()
    {
        return selectedMarker;
    }

    private void zoomTo( List<LatLng> points )
    {
        // One point has no area to bound, so the map centres on it at FOLLOW_ZOOM instead.
        if ( points.size() == 1 )
        {
            baiduMap.setMapStatus( MapStatusUpdateFactory.newLatLngZoom( points.get( 0 ), FOLLOW_ZOOM ) );
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for( LatLng p : points )
            builder.include( p );
        // Jumps without animation to the smallest view that holds every point.
        baiduMap.setMapStatus( MapStatusUpdateFactory.newLatLngBounds( builder.build() ) );
    }

    public void resume()
    {
        // Forwards the host's lifecycle to the view; does nothing before init or after release.
        if ( mapView != null )
            mapView.onResume();
    }

    public void pause()
    {
        if ( mapView != null )
            mapView.onPause();
    }

    /** 页面销毁：停掉实时定位，释放地图视图 */
    public void release()
    {
        // Stops live tracking through the attached service, if any, before the view is destroyed;
        // the service reference itself is kept.
        if ( mapService != null )
            mapService.stopTracking();
        if ( mapView != null )
            mapView.onDestroy();
        // With these cleared, the drawing calls do nothing until init binds a new view.
        mapView = null;
        baiduMap = null;
        locationMarker = null;
        trackOverlay = null;
        selectedMarker = null;
    }
}
