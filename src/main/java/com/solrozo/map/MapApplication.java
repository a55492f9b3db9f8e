/*
 * App module hook that, at startup, creates the location helper singleton, initializes the Baidu
 * map SDK and then builds the map service kept in mapService.
 */
package com.solrozo.map;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.calrorio.app.AppModule;
import com.solrozo.map.MapService;

/**
 * 地图模块的全局上下文对象
 */
public class MapApplication implements AppModule
{
    /**
     * 地图服务对象
     */
    public MapService mapService;

    @Override
    public void attachBaseContext(Application base)
    {

    }

    @Override
    public void onCreate(Application application)
    {
        // 初始化定位服务
        LocationHelper.getInstance(application);

        // 初始化地图SDK
        com.baidu.mapapi.SDKInitializer.initialize(application);

        // 实例化地图服务对象
        mapService = new MapService(application);
    }
}
