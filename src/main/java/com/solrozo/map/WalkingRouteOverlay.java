/*
 * Turns one walking route into map options: start and end markers at the route's endpoints and a
 * single polyline through the waypoints of all steps in order. OverlayManager's addToMap places
 * them, and the click handlers act only on overlays this object placed.
 */
package com.solrozo.map;

import android.graphics.Color;
import com.baidu.mapapi.map.BaiduMap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solrozo.map.marker.icon.MapIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示步行路线的Overlay：起点、终点标记和一条连接各步途经点的折线。
 */
public class WalkingRouteOverlay extends OverlayManager
{
    private WalkingRouteLine routeLine = null;

    public WalkingRouteOverlay( BaiduMap baiduMap )
    {
        super( baiduMap );
    }

    /**
     * 设置路线数据
     */
    public void setData( WalkingRouteLine line )
    {
        routeLine = line;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions()
    {
        // Without data, addToMap ends up with no overlays.
        if ( routeLine == null )
            return null;
        List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
        if ( routeLine.getStarting() != null )
            overlayList.add( new MarkerOptions().position( routeLine.getStarting().getLocation() ).icon( getStartMarker() ).zIndex( 10 ) );
        if ( routeLine.getTerminal() != null )
            overlayList.add( new MarkerOptions().position( routeLine.getTerminal().getLocation() ).icon( getTerminalMarker() ).zIndex( 10 ) );

        // 各步的途经点连成一条线；相邻两步首尾相同的点只留一个
        List<LatLng> points = new ArrayList<LatLng>();
        // Example: steps with waypoints A, B and then B, C give A, B, C, because a point equal to
        // the last one added is skipped.
        if ( routeLine.getAllStep() != null )
        {
            for( int i = 0; i < routeLine.getAllStep().size(); i++ )
            {
                WalkingRouteLine.WalkingStep step = routeLine.getAllStep().get( i );
                // Steps without waypoints are skipped.
                if ( step.getWayPoints() == null )
                    continue;
                for( LatLng p : step.getWayPoints() )
                {
                    if ( points.isEmpty() || !samePoint( points.get( points.size() - 1 ), p ) )
                        points.add( p );
                }
            }
        }
        // A line needs at least two points; otherwise only the markers are returned. When
        // getLineColor returns 0, the default colour is blue with alpha 178 of 255.
        if ( points.size() >= 2 )
            overlayList.add( new PolylineOptions().points( points ).width( 10 ).color( getLineColor() != 0 ? getLineColor() : Color.argb( 178, 0, 78, 255 ) ).zIndex( 0 ) );
        return overlayList;
    }

    private static boolean samePoint( LatLng a, LatLng b )
    {
        // Points match only when both coordinates are exactly equal.
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    /** 覆写此方法以改变默认起点图标 */
    public BitmapDescriptor getStartMarker()
    {
        return MapIcons.startIcon;
    }

    /** 覆写此方法以改变默认终点图标 */
    public BitmapDescriptor getTerminalMarker()
    {
        return MapIcons.endIcon;
    }

    /** 线段颜色，返回 0 时用默认颜色 */
    public int getLineColor()
    {
        return 0;
    }

    @Override
    public final boolean onMarkerClick( Marker marker )
    {
        // Clicks on markers this overlay placed are consumed; other markers are left to the map.
        for( Overlay o : overlayList )
        {
            if ( o instanceof Marker && o.equals( marker ) )
                return true;
        }
        return false;
    }

    @Override
    public boolean onPolylineClick( Polyline polyline )
    {
        for( Overlay o : overlayList )
        {
            // A click on this overlay's line toggles its focus and is consumed.
            if ( o instanceof Polyline && o.equals( polyline ) )
            {
                ( (Polyline)o ).setFocus( !( (Polyline)o ).isFocus() );
                return true;
            }
        }
        return false;
    }
}
