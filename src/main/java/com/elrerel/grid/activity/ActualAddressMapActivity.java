/*
 * Lets the user pick a point on a map and name an address, then creates a new address record (add
 * mode) or updates an existing one (edit mode) on the server and hands the result back to the
 * caller. The caller picks the mode through the two static starters. They pack coordinates,
 * address and grid data into intent extras, which onCreate, initHead and initView read back. The
 * shared latitude and longitude strings are seeded from those extras or from a location fix, then
 * overwritten whenever the map stops moving. The save button sends them with the typed address. On
 * success the server's record and the current coordinates go back through setResult before the
 * activity finishes.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.QueryAddress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 描述:新增或修改地名地址
 */
public class ActualAddressMapActivity extends BaseActivity {

    /**
     * Read once from the "isAdd" extra. It picks the title, whether the header confirm button
     * exists, the save button label and which request is sent. A missing extra gives false, so a
     * launch without it behaves as edit mode.
     */
    private boolean addMode;

    private TextureMapView mapView;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initHead and initView, because both branch on it.
        addMode = getIntent().getBooleanExtra("isAdd",false);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_actual_address_map);

        initHead();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is created in initView during onCreate, so it is already set when the
        // lifecycle forwarding below runs.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Only isAdd=true is passed, so initView finds no coordinates and falls back to locating the
     * device. The result reaches the caller's onActivityResult under resultId.
     */
    public static void startAdd(Activity activity, int resultId) {
        Intent intent = new Intent(activity,ActualAddressMapActivity.class);
        //添加
        intent.putExtra("isAdd",true);

        activity.startActivityForResult(intent, resultId);
    }

    /**
     * Every value travels as a string. lat and lon must both be non-empty for initView to centre
     * the map on them instead of locating the device.
     */
    public static void startEdit(Activity activity, String lat, String lon, String address, String id,
                                 String gridId, String gridName, String cun, int requestId) {
        Intent intent = new Intent(activity,ActualAddressMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("address",address);
        intent.putExtra("id", id);
        //编辑
        intent.putExtra("isAdd",false);
        intent.putExtra("gridId", gridId);
        intent.putExtra("gridName", gridName);
        intent.putExtra("cun", cun);

        activity.startActivityForResult(intent, requestId);
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText(addMode?"新增地名地址":"地名地址");
        getCenterTextView().setTextColor(0xFFFFFFFF);
        // Only edit mode gets a header confirm button.
        if (!addMode) {
            rightButton = getRightButton1();
            rightButton.setText("确定");
            rightButton.setTextColor(0xFFFFFFFF);
            // A colour of 0 is fully transparent ARGB, so only the white text shows.
            rightButton.setBackgroundColor(0);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the launch extras unchanged as RESULT_OK without contacting the
                    // server, so a map move or address edit made here is not included.
                    Intent intent = new Intent();
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("lat", getIntent().getStringExtra("lat"));
                    intent.putExtra("lon", getIntent().getStringExtra("lon"));
                    intent.putExtra("gridId", getIntent().getStringExtra("gridId"));
                    intent.putExtra("address", getIntent().getStringExtra("address"));
                    intent.putExtra("gridName", getIntent().getStringExtra("gridName"));
                    intent.putExtra("cun", getIntent().getStringExtra("cun"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    private ImageView markerImage;
    private TextView addressView;
    private Button saveButton;
    @Override
    protected void initView() {
        mapView = findViewById(R.id.mapView);

        markerImage = findViewById(R.id.iv_maker);
        addressView = findViewById(R.id.tv_address);
        saveButton = findViewById(R.id.btn_save);

        if (addMode) {
            saveButton.setText("保存");
        } else {
            saveButton.setText("修改");
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is checked. Whatever the shared coordinate fields hold at this
                // moment is sent as is.
                if (TextUtils.isEmpty(addressView.getText())) {
                    ToastUtil2.show(ActualAddressMapActivity.this, "地名地址不能为空");
                    return;
                }
                if (addMode) {
                    addAddress();
                } else {
                    updateAddress();
                }
            }
        });

        // 获取map实例
        baiduMap = mapView.getMap();
        //不显示地图上缩放控件
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置缩放级别
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomTo(19);
        baiduMap.setMapStatus(mapStatus);

        // maker for location
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker);

        // latitude longitude
        longitude = getIntent().getStringExtra("lon");
        latitude = getIntent().getStringExtra("lat");
        // address if has
        addressView.setText(getIntent().getStringExtra("address"));

        // 如果有经纬度直接显示
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            // If parsing throws, values not yet parsed stay 0. For example, a valid latitude with
            // a bad longitude centres on (latitude, 0). The latitude and longitude string fields
            // keep the original extras until the map reports a move.
            double lat = 0;
            double lon = 0;
            try{
                lat = Double.valueOf(latitude);
                lon = Double.valueOf(longitude);
            }catch (Exception e){
                e.printStackTrace();
            }
            LatLng latLng = new LatLng(lat, lon);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        } else {
            //定位当前位置
            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//打开GPS
            option.setCoorType("bd09ll");//设置坐标类型
            option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
            locationClient.setLocOption(option);
            ReceiveLocationListener listener = new ReceiveLocationListener();
            locationClient.registerLocationListener(listener); // 注册监听函数
            locationClient.start();
        }

        // A reverse-geocode result with a non-empty address replaces the shared coordinates with
        // that result's location. An empty address leaves them as they were. Forward-geocode
        // results are only logged.
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                Logger.d("------------onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (TextUtils.isEmpty(result.getAddress())) {
                    return;
                }
                Logger.d("---------------onGetReverseGeoCodeResult");
                LatLng value = result.getLocation();
                latitude = value.latitude+"";
                longitude = value.longitude+"";
            }
        });
        // The map centre at the end of each camera change becomes the coordinates to save. So the
        // picked location is whatever point the user leaves in the middle of the map.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            private float Zoom = 0;
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Zoom=mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Logger.d("onMapStatusChangeFinish");

                // target is the map point at the centre of the view. Doubles become strings by
                // concatenation, for example 30.5 becomes "30.5".
                LatLng value = mapStatus.target;
                latitude = value.latitude+"";
                longitude = value.longitude+"";
                Zoom=0;
            }

        });


    }

    private BaiduMap baiduMap;
    LocationClient locationClient = null;
    private BitmapDescriptor markerIcon;
    /**
     * These coordinate strings are written by the extras, the location listener, the geocoder and
     * the map listener, and read by both requests. The last writer before save wins.
     */
    private String longitude;
    private String latitude;
    /**
     * 定位当前位置获取经纬度信息并将地图中心移到当前位置
     **/
    public class ReceiveLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null or failed fix is skipped and the client keeps running, so the next fix gets
            // another chance.
            if (bdLocation == null || mapView == null) {
                return;
            }
            // Only these four fix types count as usable. Any other type leaves the fields
            // untouched and the client running.
            int locType = bdLocation.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                return;
            }

            latitude = bdLocation.getLatitude()+"";
            longitude = bdLocation.getLongitude()+"";
            // Replaces any address that came from the extras with the fix's address string.
            addressView.setText(bdLocation.getAddrStr());
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            // Stopping after the first usable fix means later fixes cannot pull the map back while
            // the user is panning.
            locationClient.stop();
        }

    }

    /**
     * 修改地名
     */
    private void updateAddress() {
        // The dialog opens before the request and is closed in both the response and error
        // callbacks.
        showMyDialog();
        JSONObject contentjJsonObject = new JSONObject();
        final String address = addressView.getText().toString();
        try {
            contentjJsonObject.put("latitude", latitude);
            contentjJsonObject.put("longitude", longitude);
            // Both requests send csys as the fixed string "2".
            contentjJsonObject.put("csys", "2");
            contentjJsonObject.put("address", address);
            // The id from the launch intent names the record to update. addAddress sends no id,
            // and the new id is read back from the response data.
            contentjJsonObject.put("id", getIntent().getStringExtra("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(contentjJsonObject.toString())
                .url("https://grid-app.example:8443/zhzlApp/addressBank/addressBank/updateAddress")
                .build()
                .execute(new ResponseCallBack<QueryAddress.RowsBean>(QueryAddress.RowsBean.class) {
                    @Override
                    public void onResponse(Response<QueryAddress.RowsBean> response, int id) {
                        closeMyDialog();
                        // Success is the exact string "1". Any other value, null included, shows
                        // the server's error message and keeps the activity open so the user can
                        // press save again. On success with null data, only the dialog closes.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            QueryAddress.RowsBean data = response.getData();
                            if (data != null) {
                                Intent intent = new Intent();
                                intent.putExtra("id", data.getId());
                                // The returned coordinates are the local fields at response time.
                                // The grid id, grid name and cun come from the server's department
                                // fields.
                                intent.putExtra("lat", latitude);
                                intent.putExtra("lon", longitude);
                                intent.putExtra("address", address);
                                intent.putExtra("gridId", data.getDeptId());
                                intent.putExtra("gridName", data.getDeptName());
                                intent.putExtra("cun", data.getCun());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            ToastUtil2.show(ActualAddressMapActivity.this, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closing the dialog on network failure leaves the screen usable for
                        // another attempt.
                        super.onError(call, e, id);
                        closeMyDialog();
                    }
                });
    }

    /**
     * 添加地名
     */
    private void addAddress() {
        // Same flow as updateAddress, but without an id in the body and posted to the add
        // endpoint.
        showMyDialog();
        JSONObject contentjJsonObject = new JSONObject();
        final String address = addressView.getText().toString();
        try {
            contentjJsonObject.put("latitude", latitude);
            contentjJsonObject.put("longitude", longitude);
            contentjJsonObject.put("csys", "2");
            contentjJsonObject.put("address", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(contentjJsonObject.toString())
                .url("https://grid-app.example:8443/zhzlApp/addressBank/addressBank/addAddress")
                .build().execute(new ResponseCallBack<QueryAddress.RowsBean>(QueryAddress.RowsBean.class) {
                    @Override
                    public void onResponse(Response<QueryAddress.RowsBean> response, int id) {
                        closeMyDialog();
                        // Same rule as the update response: only "1" with non-null data returns
                        // RESULT_OK and finishes. Otherwise the server's error is shown and the
                        // user stays on the screen.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            QueryAddress.RowsBean data = response.getData();
                            if (data != null) {
                                Intent intent = new Intent();
                                intent.putExtra("id", data.getId());
                                // Returns the coordinates held when the response arrives, together
                                // with the server-assigned id and grid data. The caller can store
                                // the new record without querying again.
                                intent.putExtra("lat", latitude);
                                intent.putExtra("lon", longitude);
                                intent.putExtra("address", address);
                                intent.putExtra("gridId", data.getDeptId());
                                intent.putExtra("gridName", data.getDeptName());
                                intent.putExtra("cun", data.getCun());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            ToastUtil2.show(ActualAddressMapActivity.this, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed here as well, so a failed add does not leave the
                        // progress dialog blocking the screen.
                        closeMyDialog();
                        super.onError(call, e, id);
                    }
                });
    }
}
