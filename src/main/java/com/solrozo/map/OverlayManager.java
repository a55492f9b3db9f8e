/*
 * Base for a group of map overlays. A subclass supplies option objects; addToMap turns them into
 * overlays on the map and keeps both the options and the overlays. removeFromMap takes them off
 * again, and zoomToSpan fits the view to the positions in the kept options. addToMap clears the
 * previous set first, so calling it again replaces the overlays rather than adding duplicates.
 */
package com.solrozo.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组 Overlay：子类给出 getOverlayOptions()，addToMap() 把它们加到地图上，
 * removeFromMap() 移除，zoomToSpan() 把视野缩放到它们的范围。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener
{
    /**
     * 各缩放级别对应的比例尺距离（米），下标 0 为级别 21，下标 i 为级别 21 - i。
     */
    public static final String[] zoomDistances = { "10", "20", "50", "100", "200", "500", "1000", "2000", "5000",
            "10000", "20000", "25000", "50000", "100000", "200000", "500000", "1000000", "2000000" };

    /**
     * With a null map, addToMap, removeFromMap and zoomToSpan do nothing.
     */
    BaiduMap baiduMap = null;
    /**
     * The options behind the current overlays, kept for zoomToSpan.
     */
    private List<OverlayOptions> overlayOptionList = null;

    /**
     * The overlays the map returned for the current options, in the same order.
     */
    List<Overlay> overlayList = null;

    public OverlayManager( BaiduMap baiduMap )
    {
        this.baiduMap = baiduMap;
        if ( overlayOptionList == null )
            overlayOptionList = new ArrayList<OverlayOptions>();
        if ( overlayList == null )
            overlayList = new ArrayList<Overlay>();
    }

    /**
     * 覆写此方法设置要管理的Overlay列表
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将所有Overlay 添加到地图上，并让地图把点击交给本对象
     */
    public final void addToMap()
    {
        if ( baiduMap == null )
            return;
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        // A null list from the subclass adds nothing, but the old overlays are already gone.
        if ( overlayOptions != null )
            overlayOptionList.addAll( overlayOptions );
        for( OverlayOptions option : overlayOptionList )
            overlayList.add( baiduMap.addOverlay( option ) );
        // Registers this object for marker and polyline clicks on the map.
        baiduMap.setOnMarkerClickListener( this );
        baiduMap.setOnPolylineClickListener( this );
    }

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap()
    {
        if ( baiduMap == null )
            return;
        // Removes each overlay from the map, then empties both lists.
        for( Overlay marker : overlayList )
            marker.remove();
        overlayOptionList.clear();
        overlayList.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     */
    public void zoomToSpan()
    {
        // Bounds come from marker positions and polyline points; other option types are skipped.
        if ( baiduMap == null || overlayList.isEmpty() )
            return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for( OverlayOptions option : overlayOptionList )
        {
            if ( option instanceof MarkerOptions && ( (MarkerOptions)option ).getPosition() != null )
            {
                builder.include( ( (MarkerOptions)option ).getPosition() );
                any = true;
            }
            else if ( option instanceof PolylineOptions && ( (PolylineOptions)option ).getPoints() != null )
            {
                for( LatLng p : ( (PolylineOptions)option ).getPoints() )
                {
                    builder.include( p );
                    any = true;
                }
            }
        }
        // When no point was found, the map view stays as it is.
        if ( any )
            baiduMap.setMapStatus( MapStatusUpdateFactory.newLatLngBounds( builder.build() ) );
    }

    @Override
    public boolean onMarkerClick( Marker marker )
    {
        // By default the click is reported as not handled.
        return false;
    }

    @Override
    public boolean onPolylineClick( Polyline polyline )
    {
        return false;
    }
}
