/*
 * Shows a map screen that either lets the user pick a location and returns it to the caller, or
 * only displays one given address, chosen by the "type" extra (1 picks, 0 displays). In picking
 * mode, panning the map, choosing a POI search hit or choosing a grid search hit each feed a
 * coordinate into two asynchronous lookups: queryBelongGrid asks the server for the owning grid
 * and a reverse geocoder fills the address field. These callbacks all write the shared fields
 * location, lat, lon, gridId and gridAddress, so whichever answer arrives last wins. The confirm
 * button then packs those fields and the edited address text into the result intent. The static
 * start methods are the entry points that set the extras this screen reads.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.BelongGrid;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.GridInfo;
import com.elrerel.grid.view.spinner.NiceSpinner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

@Route(path = "/app/map")
public class MapActivity extends BaseActivity {

    /**
     * Assigned in initHead and later shown or hidden by initView, so initHead has to run first.
     */
    private Button rightButton;
    private TextureMapView mapView;
    /**
     * Last address from a geocode or POI pick; it feeds the address box, while the result returns
     * the box text rather than this field.
     */
    private String poiAddress = "";
    /**
     * Coordinates are held as strings because they come from and go back to intent extras as
     * strings.
     */
    private String lon = "";
    private String lat = "";
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    private PoiSearch poiSearch = null;
    private EditText addressEdit;
    private ListView resultListView;
    private ViewGroup listContainer;
    private ImageView markerImage;
    private String address;
    private CardView cardView;
    private TextView hamletText;
    /**
     * Set either by queryBelongGrid's server answer or by a grid search pick; returned with the
     * result.
     */
    private String gridId;
    private String gridAddress;
    /**
     * Baidu coordinate of the last reverse-geocoded or POI-picked point; when set, it overrides
     * lat/lon on confirm.
     */
    private LatLng location;
    private NiceSpinner niceSpinner;
    private EditText etSearch;
    /**
     * Holds the overlay returned by setMarker in display mode.
     */
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Order matters: initView calls setVisibility on rightButton, which is only assigned
        // inside initHead.
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("地图");
        getCenterTextView().setTextColor(Color.WHITE);
        rightButton = getRightButton1();
        rightButton.setText("确定");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no lookup has set location yet, the lat/lon strings taken from the launching
                // intent are returned unchanged.
                if(location != null) {
                    lat = String.valueOf(location.latitude);
                    lon = String.valueOf(location.longitude);
                }
                Intent data=new Intent();
                data.putExtra("lat",lat);
                data.putExtra("lon",lon);
                data.putExtra("address", addressEdit.getText().toString());
                // May still be null when no grid lookup has answered, or the not-found text when
                // the server reported failure.
                data.putExtra("gridAddress", gridAddress);
                data.putExtra("gridId", gridId);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        });
    }

    /**
     * Used only for grid search picks: the grid id and name come from the chosen list item, not
     * from the server, and are applied only if the reverse geocode yields a non-empty address;
     * then the map animates to zoom 15. Each call creates its own GeoCoder.
     */
    public void reverseGeocodeAddress(LatLng latLng, String gridId, String gridName) {
        // listContainer is assigned in initSearch, so this is only reachable in picking mode where
        // initSearch has run.
        listContainer.setVisibility(View.GONE);
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Logger.d("---------------onGetReverseGeoCodeResult " + result.getAddress(), new Object[0]);
                String address = result.getAddress();
                if(!TextUtils.isEmpty(address)){
                    location = result.getLocation();
                    poiAddress = address;
                    addressEdit.setText(StringUtils.format(address));

                    gridAddress = gridName;
                    // Qualified because the parameter gridId shadows the field.
                    MapActivity.this.gridId = gridId;
                    hamletText.setText("所属网格：" +gridName);

                    animateToLocation(latLng, 15f);
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }


    /**
     * Results arrive asynchronously in the listener registered in initSearch; poiSearch is null
     * until initSearch runs, so this works only in picking mode. The city is fixed by a string
     * resource.
     */
    public void searchPoi(String keyString) {
        poiSearch.searchInCity(new PoiCitySearchOption()
                .city(context.getString(R.string.baidu_search))
                .keyword(keyString));
    }

    /**
     * An empty keyword only shows a toast; otherwise the spinner text decides the search kind: a
     * match with the second spinner entry queries grids on the server, anything else runs a POI
     * city search.
     */
    private void performSearch() {
        if (etSearch.getText().toString().isEmpty()) {
            ToastUtil2.show(context, "请输入关键字");
            return;
        }
        if (TextUtils.equals("网格", niceSpinner.getText().toString())) {
            queryGridByText(etSearch.getText().toString());
        } else {
            searchPoi(etSearch.getText().toString());
        }
    }

    /**
     * Wires the search bar and creates the POI searcher; called only in picking mode, and must
     * precede any search because it assigns listContainer, resultListView and poiSearch.
     */
    private void initSearch() {
        niceSpinner = (NiceSpinner) findViewById(R.id.spinner);
        etSearch = findViewById(R.id.et_search);
        resultListView = (ListView) findViewById(R.id.listview);
        listContainer = findViewById(R.id.fl_list);
        // Tapping the list's container dismisses the results without choosing one.
        listContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listContainer.setVisibility(View.GONE);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The ACTION_DOWN check keeps a hardware Enter from searching twice, once for key
                // down and once for key up; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    performSearch();

                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box also hides any open result list.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    listContainer.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        // The order defines the spinner entries; performSearch compares the spinner text against
        // the second entry to pick grid search.
        LinkedList<String> dataset = new LinkedList<>(Arrays.asList("地址", "网格"));
        niceSpinner.setDataList(dataset);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Null and not-found results toast and return; other error codes except
                // AMBIGUOUS_KEYWORD fall through both branches with no feedback.
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    android.widget.Toast.makeText(MapActivity.this, "未找到结果", android.widget.Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Removes existing overlays from the map before the new results are listed.
                    baiduMap.clear();

                    // 获取POI检索结果

                    listContainer.setVisibility(View.VISIBLE);

                    // The same list instance backs both the adapter and the click listener, so
                    // clearing it at pick time empties the visible list after
                    // notifyDataSetChanged.
                    final List<PoiInfo> pois = result.getAllPoi();

                    ItemAdapter<PoiInfo> adapter = new ItemAdapter<PoiInfo>(MapActivity.this, pois, android.R.layout.simple_list_item_1) {
                        @Override
                        public void convert(ViewHolder holder, final PoiInfo poiInfo, int position) {
                            TextView tv = holder.findView(android.R.id.text1);
                            tv.setText(poiInfo.address + poiInfo.name);
                        }
                    };
                    resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Logger.d("onItemClick", new Object[0]);
                            // The item is read before pois.clear(), which would otherwise
                            // invalidate the position.
                            PoiInfo poiInfo = pois.get(position);
                            LatLng latLng = poiInfo.location;
                            pois.clear();
                            adapter.notifyDataSetChanged();
                            listContainer.setVisibility(View.GONE);
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                            // The grid lookup runs asynchronously; its answer later overwrites
                            // gridId and gridAddress.
                            queryBelongGrid(latLng);
                            location = latLng;
                            // Example: a latitude of 30.5 is stored as the string "30.5", the same
                            // form the confirm button returns.
                            lat = "" + location.latitude;
                            lon = "" + location.longitude;
                            poiAddress = poiInfo.address;
                            addressEdit.setText(StringUtils.format(poiAddress));
                        }
                    });
                    resultListView.setAdapter(adapter);
                } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                    // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                    android.widget.Toast.makeText(MapActivity.this, "未找到结果", android.widget.Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
    }

    /**
     * Sets up the map at zoom 19 with zoom controls hidden, then branches on "type"; values other
     * than 0 or 1 leave only the map configured.
     */
    @Override
    protected void initView() {
        cardView = (CardView) findViewById(R.id.cardView);
        hamletText = (TextView) findViewById(R.id.tv_hamlet);
        addressEdit = (EditText) findViewById(R.id.tv_palce);
        markerImage = (ImageView) findViewById(R.id.iv_maker);

        mapView = (TextureMapView) findViewById(R.id.map);

        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));

        //定义Marker图标
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker);

        // Missing "type" defaults to 0, the display-only mode.
        int type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            // 地图选择地址
            initSearch();
            cardView.setVisibility(View.VISIBLE);
            markerImage.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            lon = getIntent().getStringExtra("lon");
            lat = getIntent().getStringExtra("lat");
            poiAddress = getIntent().getStringExtra("address");
            addressEdit.setText(poiAddress);

            // Both strings must be non-empty before parsing; a parse failure is only logged.
            // Example: lat "x" throws before geoLng is assigned, so the map centers on (0, 0) and
            // the grid is queried there.
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                double geoLat = 0;
                double geoLng = 0;
                try {
                    geoLat = Double.valueOf(lat);
                    geoLng = Double.valueOf(lon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LatLng latLng = new LatLng(geoLat, geoLng);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                queryBelongGrid(latLng);
            }

            // One geocoder is shared by the map-change listener below; its reverse results update
            // location, lat, lon and the address box but leave the grid fields to queryBelongGrid.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                @Override
                public void onGetGeoCodeResult(GeoCodeResult arg0) {
                    Logger.d("------------onGetGeoCodeResult", new Object[0]);
                }
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    String address = result.getAddress();
                    if(!TextUtils.isEmpty(address)){
                        Logger.d("---------------onGetReverseGeoCodeResult", new Object[0]);

                        location = result.getLocation();
                        lat = "" + location.latitude;
                        lon = "" + location.longitude;
                        poiAddress = address;
                        addressEdit.setText(StringUtils.format(address));
                    }
                }
            });

            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                // Records the zoom at gesture start and resets it when the change finishes.
                private float zoomLevel = 0;

                @Override
                public void onMapStatusChangeStart(MapStatus arg0) {
                    zoomLevel = arg0.zoom;
                }

                @Override
                public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus arg0) {
                    Logger.d("onMapStatusChangeFinish", new Object[0]);
                    // The map center is taken as the picked point after each pan or zoom ends.
                    LatLng latLng = baiduMap.getMapStatus().target;
                    lat = "" + latLng.latitude;
                    lon = "" + latLng.longitude;

                    if (latLng != null) {
                        // Both lookups are asynchronous and may complete in either order; neither
                        // waits for the other.
                        queryBelongGrid(latLng);
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    }
                    zoomLevel = 0;
                }

                @Override
                public void onMapStatusChange(MapStatus arg0) {
                }
            });
        } else if (type == 0){
            // 地图展示单个地址
            findViewById(R.id.search_view).setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            markerImage.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            address =  getIntent().getStringExtra("address");
            lon = getIntent().getStringExtra("lon");
            lat = getIntent().getStringExtra("lat");
            addressEdit.setText(address);

            GeoCoder geoCoder = GeoCoder.newInstance();
            // Given coordinates take precedence; the address is geocoded only when either
            // coordinate string is empty.
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                double origLat = 0;
                double origLng = 0;
                try {
                    origLat = Double.valueOf(lat);
                    origLng = Double.valueOf(lon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LatLng target = new LatLng(origLat, origLng);

                // Parsing falls back to 0 as in picking mode, so a bad coordinate places the
                // marker at that fallback.
                setMarker(target.latitude, target.longitude);

                queryBelongGrid(target);
            } else if(!TextUtils.isEmpty(address)){
                // The address string is passed as both the address and the city of the geocode
                // request.
                geoCoder.geocode(new GeoCodeOption().address(address).city(address));
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult arg0) {
                        Logger.d("------------------onGetGeoCodeResult", new Object[0]);
                        // A null result or a result with no location leaves the map without a
                        // marker.
                        if(arg0!=null)
                        {
                            LatLng latLng = arg0.getLocation();
                            if (latLng != null) {
                                queryBelongGrid(latLng);
                                setMarker(latLng.latitude, latLng.longitude);
                            }
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                    }
                });
            }
        }
    }

    /**
     * Does nothing if the map is not yet set up; otherwise turns off the my-location layer, adds a
     * draggable marker at zIndex 9 with the shared icon and recenters the map on it.
     */
    public void setMarker(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            LatLng location = new LatLng(latLng.latitude, latLng.longitude);
            Log.d("yeying", "setMarker " + location.latitude + " longitude" + location.longitude);
            MarkerOptions options = new MarkerOptions()
                    .position(location)
                    .icon(markerIcon)
                    .zIndex(9)
                    .draggable(true);
            //在地图上添加Marker，并显示
            marker = (Marker) baiduMap.addOverlay(options);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must receive the activity's lifecycle calls to resume and pause its
        // rendering.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The icon is created in initView and released once the map view has been destroyed.
        if (markerIcon != null) {
            markerIcon.recycle();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    /**
     * Opens picking mode; the caller receives lat, lon, address, gridAddress and gridId in its
     * activity result under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, String lon, String lat, String address) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("address", address);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 地图选点（搜索和详细）
     * @param belongGrid 为 true 时使用另一接口查询所属网格
     */
    public static void startForResultWithBelongGrid(Activity activity, int requestCode, String lon, String lat, String address, boolean belongGrid) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("address", address);
        intent.putExtra("type", 1);
        // Read by queryBelongGrid to choose which grid endpoint answers the lookup.
        intent.putExtra("belongGrid", belongGrid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, String lon, String lat, String address) {
        Intent intent = new Intent(fragment.getContext(), MapActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("address", address);
        intent.putExtra("type", 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens display mode without expecting a result; coordinates take priority over the address.
     */
    public static void start(Context context, String lon, String lat, String address) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("address", address);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        context.startActivity(intent);
    }

    /**
     * With no coordinates, display mode falls back to geocoding this address.
     */
    public static void startWithAddress(Context context, String address) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }
    /**
     * GETs grids matching the text; success "1" with a non-empty list shows them in the shared
     * result list, while any other answer shows a not-found toast and errors are left to the
     * callback base class.
     */
    private void queryGridByText(String text) {
        OkHttpUtils
                .get()
                .addParams("text", text)
                .url("https://grid-server.example:8443/zhzlApp/event/queryGridByText")
                .build()
                .execute(new ResponseCallBack<List<GridInfo>>(List.class, GridInfo.class) {
                    @Override
                    public void onResponse(Response<List<GridInfo>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            final List<GridInfo> grids = response.getData();
                            if (grids != null && grids.size() > 0) {

                                listContainer.setVisibility(View.VISIBLE);


                                // Rows show each grid's full name; the list is cleared again when
                                // one is picked.
                                ItemAdapter<GridInfo> adapter = new ItemAdapter<GridInfo>(MapActivity.this, grids, android.R.layout.simple_list_item_1) {
                                    @Override
                                    public void convert(ViewHolder holder, final GridInfo t, int position) {
                                        TextView tv = holder.findView(android.R.id.text1);
                                        tv.setText(t.getFullName());
                                    }
                                };

                                resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Logger.d("onItemClick", new Object[0]);
                                        GridInfo gridInfo = grids.get(position);
                                        LatLng gridLatLng;
                                        // An empty latitude or longitude counts as "0".
                                        // Coordinates with coorSys "2" are then used as is. Any
                                        // other value is treated as GPS and converted.
                                        if (TextUtils.isEmpty(gridInfo.getLatitude())) {
                                            gridInfo.setLatitude("0");
                                        }
                                        if (TextUtils.isEmpty(gridInfo.getLongitude())) {
                                            gridInfo.setLongitude("0");
                                        }
                                        if (TextUtils.equals("2", gridInfo.getCoorSys())) {
                                            // 不用转
                                            gridLatLng = new LatLng(Double.valueOf(gridInfo.getLatitude()), Double.valueOf(gridInfo.getLongitude()));
                                        } else {
                                            LatLng gpsLatLng = new LatLng(Double.valueOf(gridInfo.getLatitude()), Double.valueOf(gridInfo.getLongitude()));
                                            gridLatLng = convertGpsToBaidu(gpsLatLng);
                                        }

                                        // lat/lon change immediately, but location and the grid
                                        // fields change only when reverseGeocodeAddress gets a
                                        // non-empty address.
                                        lon = "" + gridLatLng.longitude;
                                        lat = "" + gridLatLng.latitude;

                                        reverseGeocodeAddress(gridLatLng, gridInfo.getGridId(), gridInfo.getFullName());

                                        grids.clear();
                                        adapter.notifyDataSetChanged();
                                        listContainer.setVisibility(View.GONE);
                                    }
                                });

                                resultListView.setAdapter(adapter);
                            } else {
                                ToastUtil2.show(MapActivity.this, "找不到所属网格");
                            }
                        } else {
                            ToastUtil2.show(MapActivity.this, "找不到所属网格");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Posts the point as JSON with coorSys "2", the same value queryGridByText treats as needing
     * no conversion, and shows the owning grid name under the map.
     */
    private void queryBelongGrid(LatLng location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", location.latitude);
            jsonObject.put("longitude", location.longitude);
            jsonObject.put("coorSys", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url;

        // Defaults to the event endpoint unless the launcher set belongGrid to true.
        if (getIntent().getBooleanExtra("belongGrid", false)) {
            url = "https://grid-server.example:8443/zhzlApp/firm/getGrid";
        } else {
            url = "https://grid-server.example:8443/zhzlApp/event/getGrid";
        }

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url(url)
                .build()
                .execute(new ResponseCallBack<BelongGrid>(BelongGrid.class) {
                    @Override
                    public void onResponse(Response<BelongGrid> response, int id) {
                        // On success with data, gridId and gridAddress are replaced even when the
                        // name is empty; on failure only gridAddress becomes the not-found text
                        // and gridId keeps its previous value. Success with null data changes
                        // nothing.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            BelongGrid belongGrid = response.getData();
                            if (belongGrid != null) {
                                gridId = belongGrid.getGridId();
                                gridAddress = belongGrid.getStr();

                                if (TextUtils.isEmpty(belongGrid.getStr())) {
                                    hamletText.setText("找不到所属网格");
                                } else {
                                    hamletText.setText("所属网格：" + belongGrid.getStr());
                                }
                            }
                        } else {
                            gridAddress = "找不到所属网格";
                            hamletText.setText("找不到所属网格");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }


    /**
     * Unlike setMapStatus elsewhere, this animates center and zoom together in one update.
     */
    public void animateToLocation(LatLng latLng, float zoomTo) {
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoomTo)
                .build();
        baiduMap.animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(mapStatus));
    }


    /**
     * GPS转百度
     */
    public LatLng convertGpsToBaidu(LatLng gpsCoordinate) {
        Logger.d("source " + JsonUtil.getInstance().toJson(gpsCoordinate), new Object[0]);
        // The converter is told the source is GPS and, with no target set, returns the map's own
        // coordinate type; grid search uses it for any coorSys other than "2".
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);

        converter.coord(gpsCoordinate);
        LatLng desLatLng = converter.convert();
        Logger.d("result" + JsonUtil.getInstance().toJson(desLatLng), new Object[0]);
        return desLatLng;
    }
}
