/*
 * Wraps one Baidu LocationClient shared through a lazily created singleton. The first getInstance
 * call builds the client with default options, and later calls return the same helper whatever
 * context they pass. Callers register listeners, then start, stop or restart the client; each of
 * these acts only when the client's started state allows it. Creation, start, stop, restart and
 * reading the last location are synchronized on lock.
 */
package com.solrozo.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;

/**
 * 定位服务工具类，包装百度地图定位服务，实现单例
 */
public class LocationHelper
{
    /**
     * Created on the first getInstance call and not reassigned afterwards.
     */
    private static LocationHelper instance = null;

    /**
     * 百度地图的定位客户端对象
     */
    private static LocationClient locationClient = null;

    /**
     * 定位参数
     */
    private LocationClientOption option = null;

    /**
     * 时间格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * 互斥锁，用于防止使用过程中初始化对象和停止以及开始定位服务出现多线程问题
     */
    private Object lock = new Object();

    /**
     * The lock field is initialized before this body runs, so it can be used here; the static
     * client is only created if none exists yet.
     */
    private LocationHelper( Context context )
    {
        synchronized( lock )
        {
            if ( locationClient == null )
            {
                locationClient = new LocationClient( context );
                locationClient.setLocOption( getLocationOption() );
            }
        }
    }

    /**
     * 获取单例对象
     *
     * @return LocationHelper单例
     */
    public static LocationHelper getInstance( Context context )
    {
        if ( instance == null )
            instance = new LocationHelper( context );
        return instance;
    }

    /**
     * 添加定位监听
     *
     * @param listener 定位监听对象
     * @return true 添加成功，false 定位监听对象为空
     */
    public boolean addListener( BDLocationListener listener )
    {
        boolean rec = false;
        if ( listener != null )
        {
            locationClient.registerLocationListener( listener );
            rec = true;
        }
        return rec;
    }

    /**
     * 删除定位监听，删除后，将不再接收定位信息回调
     *
     * @param listener 定位监听对象
     */
    public void removeListener( BDLocationListener listener )
    {
        if ( listener != null )
            locationClient.unRegisterLocationListener( listener );
    }

    /**
     * 获取定位参数对象，如果未曾初始化，则自动初始化，并设置了默认参数
     *
     * @return 定位参数对象
     */
    public LocationClientOption getLocationOption()
    {
        // Options are built once and cached; later calls return the same object.
        if ( option == null )
        {
            option = new LocationClientOption();

            // 设置定位模式，高精度
            option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy );
            // 返回的定位结果是百度经纬度
            option.setCoorType( "bd09ll" );
            // 设置发起定位请求的时间间隔5秒
            option.setScanSpan( 5000 );
            // 返回的定位结果包含地址信息
            option.setIsNeedAddress( true );
            // 返回的定位结果包含位置描述
            option.setIsNeedLocationDescribe( true );
            // 不需要设备方向
            option.setNeedDeviceDirect( false );
            option.setLocationNotify( false );
            option.setIgnoreKillProcess( true );
            // 返回位置描述
            option.setIsNeedLocationDescribe( true );
            // 返回周边POI列表
            option.setIsNeedLocationPoiList( true );
            option.SetIgnoreCacheException( false );
            // 不需要海拔高度
            option.setIsNeedAltitude( false );
            // 开启gps
            option.setOpenGps( true );
            option.setLocationNotify( true );
        }
        return option;
    }

    /**
     * 启动定位客户端，已启动时不做处理
     */
    public void start()
    {
        synchronized( lock )
        {
            // Once the client is running, repeated start calls do nothing.
            if ( locationClient != null && !locationClient.isStarted() )
                locationClient.start();
        }
    }

    /**
     * 停止定位客户端，未启动时不做处理
     */
    public void stop()
    {
        synchronized( lock )
        {
            if ( locationClient != null && locationClient.isStarted() )
                locationClient.stop();
        }
    }

    /**
     * 重启定位客户端并请求一次定位，未启动时不做处理
     */
    public void restart()
    {
        synchronized( lock )
        {
            if ( locationClient != null && locationClient.isStarted() )
            {
                // A stopped client is left alone; a running one is restarted and then asked for an
                // immediate location.
                locationClient.restart();
                locationClient.requestLocation();
            }
        }
    }

    /**
     * 获取最后一次定位的时间
     *
     * @return 最后一次定位的时间
     */
    public String getLastLocationTime()
    {
        synchronized( lock )
        {
            // An empty string means no last known location is available yet.
            if ( locationClient != null && locationClient.getLastKnownLocation() != null )
                return locationClient.getLastKnownLocation().getTime();
            else
                return "";
        }
    }
}
