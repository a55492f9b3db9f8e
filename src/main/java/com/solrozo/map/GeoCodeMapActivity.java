/*
 * Shows on a map the location of an address passed in the launching intent as extra "content".
 * onCreate sets up the map and a GeoCoder and sends a forward geocode request, and the result
 * callback drops a marker and animates the map to it. The map view follows the activity lifecycle,
 * and the GeoCoder is destroyed with the activity.
 */
package com.solrozo.map;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calrorio.base.BaseActivity;
import com.solrozo.R;

/**
 * 根据地址搜标注
 */
public class GeoCodeMapActivity extends BaseActivity implements OnGetGeoCoderResultListener
{
    /**
     * These fields are assigned in onCreate; the lifecycle overrides below use them and assume
     * that has run.
     */
    GeoCoder geoCoder = null;
    BaiduMap baiduMap = null;
    TextureMapView mapView = null;

    /**
     * Required by BaseActivity; the view is built in onCreate instead.
     */
    @Override
    protected void initView()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geocoder);
        getCenterTextView().setText("场所详址");

        // 获取地图控件
        mapView = (TextureMapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // 创建GeoCoder实例对象，实现地理编码，逆地理编码
        geoCoder = GeoCoder.newInstance();

        // 设置查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 根据详址搜标注
        geocodeAddress();
    }

    /**
     * 根据详址进行搜索标注
     */
    public void geocodeAddress()
    {
        // 获取地址
        String str = getIntent().getStringExtra("content");

        // 发起地理编码请求（输入地址，city为空）
        geoCoder.geocode(new GeoCodeOption().city("").address(str));
    }

    @Override
    protected void onPause()
    {
        mapView.onPause();

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mapView.onResume();

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        mapView.onDestroy();

        // 销毁GeoCoder实例对象，释放地理编码检索对象所占内存
        geoCoder.destroy();

        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
    {
        // 如果定位成功，则标注到获取到坐标的位置上
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
        {
            // A null result or any error code only shows a toast, leaving the map as it was.
            Toast.makeText(GeoCodeMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();

            return;
        }

        // 清空图标
        baiduMap.clear();

        // 将其标到地图上
        baiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)));

        // 使地图显示到标志的位置
        MapStatus.Builder builder = new  MapStatus.Builder();
        // The camera is centered on the found point at zoom level 18 and moved there with an
        // animation.
        builder.target(geoCodeResult.getLocation()).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Only forward geocoding is requested here, so this callback does nothing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
    {

    }

    /**
     * Required by BaseActivity and left empty; the title is set in onCreate.
     */
    @Override
    protected void initHead()
    {

    }
}
