/*
 * Turns a Baidu driving route into map overlay options: start and end markers plus one polyline
 * through all step waypoints, drawn with per-segment traffic textures when the route carries
 * traffic data. Subclasses may override the icon, line color and texture hooks, while
 * getOverlayOptions and onMarkerClick are final. The route must be set with setRouteLine before
 * options are built. Click handlers then match clicked items against overlayList, inherited from
 * OverlayManager, and toggle polyline focus.
 */
package com.solrozo.map;

import android.graphics.Color;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条驾车路线的Overlay
 */
public class DrivingRouteOverlay extends OverlayManager
{
    /**
     * Null until setRouteLine is called; getOverlayOptions returns null while it is null.
     */
    private DrivingRouteLine routeLine = null;
    /**
     * Last focus value passed to setFocused.
     */
    boolean focused = false;

    public DrivingRouteOverlay( BaiduMap baiduMap )
    {
        super( baiduMap );
    }

    /**
     * 设置路径数据
     *
     * @param routeLine 路径数据
     */
    public void setRouteLine( DrivingRouteLine routeLine )
    {
        this.routeLine = routeLine;
    }

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor getStartIcon()
    {
        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor getEndIcon()
    {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions()
    {
        if ( routeLine == null )
            return null;
        List<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();

        if ( routeLine.getAllStep() != null )
        {
            routeLine.getAllStep().size();
        }

        // 添加起点图标
        if ( routeLine.getStarting() != null )
        {
            BitmapDescriptor bd = getStartIcon();
            // A null from the overridable icon hook falls back to the bundled asset image; markers
            // use zIndex 10 so they draw above the line at zIndex 0.
            if ( bd == null )
                bd = BitmapDescriptorFactory.fromAssetWithDpi( "icon_start_map.png" );
            overlayOptionses.add( new MarkerOptions().position( routeLine.getStarting().getLocation() ).icon( bd ).zIndex( 10 ) );
        }

        // 添加终点图标
        if ( routeLine.getTerminal() != null )
        {
            BitmapDescriptor bd = getEndIcon();
            if ( bd == null )
                bd = BitmapDescriptorFactory.fromAssetWithDpi( "icon_end_map.png" );
            overlayOptionses.add( new MarkerOptions().position( routeLine.getTerminal().getLocation() ).icon( bd ).zIndex( 10 ) );
        }

        if ( routeLine.getAllStep() != null && routeLine.getAllStep().size() > 0 )
        {
            List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
            int steplen = steps.size();
            List<LatLng> points = new ArrayList<LatLng>();
            List<Integer> textures = new ArrayList<Integer>();

            for( int i = 0; i < steplen; i++ )
            {
                // Each step but the last adds all waypoints except its final one, and the last
                // step adds all of them; e.g. steps with 3, 4 and 2 waypoints give 2 + 3 + 2 = 7
                // points.
                if ( i == steps.size() - 1 )
                    points.addAll( steps.get( i ).getWayPoints() );
                else
                    points.addAll( steps.get( i ).getWayPoints().subList( 0, steps.get( i ).getWayPoints().size() - 1 ) );
                steps.get( i ).getWayPoints().size();
                // Traffic values of every step are appended in order and become texture indices
                // into the list from getArrowTextures, whose five entries cover indices 0 to 4.
                if ( steps.get( i ).getTrafficList() != null && steps.get( i ).getTrafficList().length > 0 )
                {
                    for( int j = 0; j < steps.get( i ).getTrafficList().length; j++ )
                        textures.add( steps.get( i ).getTrafficList()[j] );
                }
            }

            boolean colorful = false;
            if ( textures != null && textures.size() > 0 )
                colorful = true;

            // A zero from getLineColor selects a semi-transparent blue with alpha 178; the
            // dotted-line flag and custom textures are enabled only when traffic values exist.
            PolylineOptions polylineOptions = new PolylineOptions().points( points ).textureIndex( textures ).width( 7 ).dottedLine( colorful ).focus( true ).color( getLineColor() != 0 ? getLineColor() : Color.argb( 178, 0, 78, 255 ) ).zIndex( 0 );

            if ( colorful )
                polylineOptions.customTextureList( getArrowTextures() );

            overlayOptionses.add( polylineOptions );
        }

        return overlayOptionses;
    }

    /**
     * 线段颜色，可以覆写此方法以改变线段颜色
     *
     * @return 线段颜色，返回0时使用默认颜色
     */
    public int getLineColor()
    {
        return 0;
    }

    /**
     * 覆写此方法以改变路况纹理图片
     *
     * @return 路况纹理图片列表
     */
    public List<BitmapDescriptor> getArrowTextures()
    {
        // Order matters, because traffic values pick entries from this list by position.
        List<BitmapDescriptor> bitmapList = new ArrayList<BitmapDescriptor>();
        bitmapList.add( BitmapDescriptorFactory.fromAsset( "Icon_road_blue_arrow.png" ) );
        bitmapList.add( BitmapDescriptorFactory.fromAsset( "Icon_road_green_arrow.png" ) );
        bitmapList.add( BitmapDescriptorFactory.fromAsset( "Icon_road_yellow_arrow.png" ) );
        bitmapList.add( BitmapDescriptorFactory.fromAsset( "Icon_road_red_arrow.png" ) );
        bitmapList.add( BitmapDescriptorFactory.fromAsset( "Icon_road_nofocus.png" ) );
        return bitmapList;
    }

    /**
     * 处理节点点击事件
     *
     * @param i 被点击的节点索引
     * @return 是否处理了该点击事件
     */
    public boolean onRouteNodeClick( int i )
    {
        // Only logs and never consumes the click; it needs routeLine set and i within the step
        // list.
        if ( routeLine.getAllStep() != null && routeLine.getAllStep().get( i ) != null )
            Log.i( "baidumapsdk", "DrivingRouteOverlay onRouteNodeClick" );
        return false;
    }

    /**
     * 处理Marker点击事件
     *
     * @param marker 被点击的Marker
     * @return 是否处理了该点击事件
     */
    @Override
    public final boolean onMarkerClick( final Marker marker )
    {
        // Forwards the index stored in a matching marker's extra bundle, then always reports the
        // click as handled.
        for( Overlay mMarker : overlayList )
        {
            if ( mMarker instanceof Marker && mMarker.equals( marker ) )
                if ( marker.getExtraInfo() != null )
                    onRouteNodeClick( marker.getExtraInfo().getInt( "index" ) );
        }
        return true;
    }

    /**
     * 覆写此方法以改变默认点击处理事件
     *
     * @param polyline 被点击的polyline
     * @return 是否处理了该点击事件
     */
    @Override
    public boolean onPolylineClick( Polyline polyline )
    {
        // flag is true only when the clicked polyline belongs to this overlay, so clicking another
        // overlay's line removes focus from this route.
        boolean flag = false;
        for( Overlay mPolyline : overlayList )
        {
            if ( mPolyline instanceof Polyline && mPolyline.equals( polyline ) )
            {
                flag = true;
                break;
            }
        }
        setFocused( flag );
        return true;
    }

    public void setFocused( boolean focus )
    {
        focused = focus;
        // Focus is applied only to the first Polyline found in overlayList.
        for( Overlay mPolyline : overlayList )
        {
            if ( mPolyline instanceof Polyline )
            {
                ( (Polyline)mPolyline ).setFocus( focus );
                break;
            }
        }
    }

}
