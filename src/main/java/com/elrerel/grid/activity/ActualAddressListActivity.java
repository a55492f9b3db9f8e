/*
 * Lets the user pick an address from a searchable list near their current position, or add a new
 * one, and passes the choice back to the caller. onCreate starts location updates, and the first
 * accepted fix stores the coordinates, stops the client and triggers the first load. Keyboard
 * search sets the keyword and reloads the list. Tapping a row opens ActualAddressMapActivity for
 * editing with code 1010, and the 新增 button opens it for adding with code 1000. A RESULT_OK reply
 * to either code is copied into this activity's own result before it finishes.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.CoordinateUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.QueryAddress;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class ActualAddressListActivity extends CustomListSearchActivity {
    /**
     * All three start null. keyword stays null until a search is submitted, and the coordinates
     * stay null until a location fix is accepted.
     */
    private String keyword, longitude, latitude;
    private Button rightButton;
    /**
     * Created in startLocation and stopped after the first accepted fix, and again in onDestroy.
     */
    LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
    }

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindAddressItem(holder, ((QueryAddress.RowsBean) item), position);
    }

    @Override
    public boolean setFirstLoadDataEnable() {
        // Turns off the base class's automatic first load, so the first request waits until a
        // location fix supplies coordinates.
        return false;
    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("keyword", keyword);
        map.put("limit", getmRow() + "");
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // csys "2" is sent with the coordinates. The click handler uses the same value to mark
        // rows that need no conversion.
        map.put("csys", "2");
        map.put("offset", super.getmPage() + "");
    }

    @Override
    protected void onFragmentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(rootView, savedInstanceState);
        if (getListView() != null) {
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
                    // The clicked position is used directly as the index into the loaded list.
                    QueryAddress.RowsBean rowsBean = (QueryAddress.RowsBean) getmList().get(position);
                    // Coordinates of rows not marked "2" are converted with convertGpsToBaidu and
                    // the row is re-marked "2" in place, so tapping it again skips the conversion.
                    if (!TextUtils.equals(rowsBean.getCsys(), "2")) {
                        LatLng latLng = CoordinateUtils.convertGpsToBaidu(rowsBean.getLatitude(), rowsBean.getLongitude());
                        rowsBean.setLatitude(latLng.latitude + "");
                        rowsBean.setLongitude(latLng.longitude + "");
                        rowsBean.setCsys("2");
                    }
                    // Opens the map screen in edit mode with the row's fields. Its reply comes
                    // back under request code 1010.
                    ActualAddressMapActivity.startEdit(ActualAddressListActivity.this, rowsBean.getLatitude(), rowsBean.getLongitude(), rowsBean.getAddress(),
                            rowsBean.getId(), rowsBean.getDeptId(), rowsBean.getDeptName(), rowsBean.getCun(), 1010);
                }
            });
        }
    }

    @Override
    protected RefreshListFragment.RequestConfig refreshViewConfig() {
        return getConfig("https://grid-service.example:8443/zhzlApp/addressBank/addressBank/queryAddress", R.layout.item_single_text, QueryAddress.class);
    }

    protected void bindAddressItem(ViewHolder holder, QueryAddress.RowsBean item, int position) {
        TextView tv = (TextView) holder.findView(R.id.tv);
        // Each row shows only the address text.
        tv.setText(item.getAddress());
    }

    @Override
    protected List transfromList(Response o) {
        QueryAddress queryAddress = (QueryAddress) o.getData();
        if (queryAddress != null) {
            // Only the rows are used; no total is read from this response.
            return queryAddress.getRows();
        }
        return null;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("实际门（楼）详址选择");
        rightButton = getRightButton1();
        rightButton.setText("新增");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 marks the add flow, and onActivityResult treats it the same as
                // 1010.
                ActualAddressMapActivity.startAdd(ActualAddressListActivity.this, 1000);
            }
        });
    }


    @Override
    protected void initView() {
        // This screen uses only the search box from the shared layout, so the filter button and
        // count hint are hidden.
        findViewById(R.id.filterBtn).setVisibility(View.GONE);
        findViewById(R.id.numHint).setVisibility(View.GONE);
        final EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Unspecified, search and send actions, or an Enter key event, hide the keyboard,
                // store the text as keyword and reload. Other actions return false so the default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    keyword = searchView.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both codes are handled the same way: seven extras are copied by name into a new
            // Intent returned with RESULT_OK, and then this screen closes.
            if (requestCode == 1000 || requestCode == 1010) {
                Intent intent = new Intent();
                intent.putExtra("lon", data.getStringExtra("lon"));
                intent.putExtra("lat", data.getStringExtra("lat"));
                intent.putExtra("address", data.getStringExtra("address"));
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("gridId", data.getStringExtra("gridId"));
                intent.putExtra("gridName", data.getStringExtra("gridName"));
                intent.putExtra("cun", data.getStringExtra("cun"));
                ActualAddressListActivity.this.setResult(Activity.RESULT_OK, intent);
                ActualAddressListActivity.this.finish();
            }
        }
    }

    public void startLocation() {
        locationClient = new LocationClient(this);
        //定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        // A 1000 ms scan span keeps fixes coming until the listener accepts one.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        LocationListener locListener = new LocationListener();
        locationClient.registerLocationListener(locListener); //注册监听函数
        locationClient.start();
    }

    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is rejected with a toast if its longitude is 0.0, or if its text form contains
            // "-" or "4.9E". After a rejection the client keeps running and tries again.
            if (location != null && (location.getLongitude() == 0.0 || (location.getLongitude() + "").contains("-") ||
                    (location.getLongitude() + "").contains("4.9E"))) {
                ToastUtil2.show(ActualAddressListActivity.this, "当前未获取到您的位置信息，请确保打开定位开关");
                return;
            }
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            // Stopping after the first accepted fix means the coordinates are captured once. fresh
            // then sends the first request with them.
            locationClient.stop();
            fresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当Activity销毁的时候停掉服务
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
