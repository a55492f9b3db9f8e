/*
 * Shows a paged list of check records for one task object and lets the user start a new check on
 * the place passed in the launching intent. The list request carries the object, task code,
 * category and optional period taken from the intent extras, and tapping a row opens that record's
 * detail screen. The header button first asks the server whether the place has coordinates. If it
 * does, the add-check screen opens; if not, a dialog sends the user to a map picker centred on the
 * device's current location, and the picked point is posted back as the place's coordinates.
 * needRefresh links each add-check launch to onResume, so the list reloads once when the user
 * returns.
 */
package com.elrerel.grid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.TaskObjectOneList;
import com.elrerel.grid.view.ListRefreshActivity;
import com.elrerel.place.bean.response.Locale;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Acts as its own permission and location listener: granting location permission starts the shared
 * LocationHelper, and its fixes fill the address, latitude and longitude fields declared further
 * down.
 */
public class ProvinceCheckRecordActivity extends ListRefreshActivity implements BDLocationListener, PermissionListener {
    /**
     * Set after the add-check screen is launched; onResume reads it to reload the list once and
     * then clears it.
     */
    private boolean needRefresh = false;
    /**
     * Place bean from the "bean" extra. Its id drives the coordinate check and upload, and its
     * names and type fill the add-check intent, so it must be present before the header button is
     * used.
     */
    private Locale.RowsBean rowBean;
    private boolean fromPlaceList = false;
    private String objectId;
    private String taskCode;
    private String taskCategory;
    private LocationHelper locationClient;
    private boolean hasLocation = false;//是否定位
    /**
     * Optional filter taken from the intent, sent with the list request only when non-empty.
     */
    private String period;


    @Override
    protected void bindItemData(ViewHolder holder, Object o, int position) {
        fillItemView(holder, (TaskObjectOneList.RowsBean) o, position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requests fine and coarse location under request code 100 before anything else. onSucceed
        // starts location updates; onFailed does nothing, which leaves the coordinate fields
        // empty.
        AndPermission.with(this).requestCode(100)
                .permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(this)
                .start();
        rowBean = (Locale.RowsBean) getIntent().getSerializableExtra("bean");

        hasLocation = false;
        fromPlaceList = true;
        // The extras are stored before super.onCreate runs, so any hook the base class calls
        // during creation, such as initRequestParams, already sees them set.
        objectId = getIntent().getStringExtra("objectId");
        taskCode = getIntent().getStringExtra("taskCode");
        taskCategory = getIntent().getStringExtra("taskCategory");
        period = getIntent().getStringExtra("period");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHead() {
        Button btn = getRightButton1();
        btn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        btn.setText("新增检查");
        btn.setTextColor(Color.WHITE);
        // Switches the width to wrap content so the button sizes itself to its label text.
        btn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btn.setTextSize(14);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed in both the error and the response
                // callback of the coordinate check.
                showMyDialog();
                queryPlaceLatLong(rowBean.getId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeMyDialog();

                        // Stays false on an empty body, on unparsable JSON, or on any "success"
                        // value other than the string "1", so every one of those cases leads to
                        // the missing-coordinates dialog.
                        boolean result = false;

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                result = TextUtils.equals("1", object.optString("success"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (result) {
                            // Both branches start the same add-check screen with the same extras.
                            // The name falls back from the old place name to the current place
                            // name when the old one is empty.
                            if (fromPlaceList) {
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(rowBean.getOldPlaceName()) ? rowBean.getPlaceName() :
                                        rowBean.getOldPlaceName());
                                intent.putExtra("id", ProvinceCheckRecordActivity.this.rowBean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", ProvinceCheckRecordActivity.this.rowBean.getPlaceTypeMax());
                                startActivity(intent);
                                // Marks the list stale so onResume reloads it when the user comes
                                // back from the add-check screen.
                                needRefresh = true;
                            } else {
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(rowBean.getOldPlaceName()) ? rowBean.getPlaceName() :
                                        rowBean.getOldPlaceName());
                                intent.putExtra("id", ProvinceCheckRecordActivity.this.rowBean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", ProvinceCheckRecordActivity.this.rowBean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            }
                        } else {
                            // Reached when the place has no coordinates; the positive button
                            // routes the user to the map picker, and the negative button only
                            // closes the dialog.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage("该场所地址坐标为空，不能进行排查，请先补充场所地址坐标信息再进行排查！");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // latitude and longitude start as empty strings and are filled
                                    // only by onReceiveLocation. Until the first fix arrives, the
                                    // user is told to wait and the dialog stays open.
                                    if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                                        ToastUtil2.show(context, "请等待定位");
                                    } else {
                                        dialog.dismiss();
                                        // Request code 333 is matched in onActivityResult, which
                                        // uploads the picked point for this place.
                                        MapActivity.startForResult(ProvinceCheckRecordActivity.this, 333, longitude, latitude, address);
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).show();
                        }
                    }
                });
            }
        });
        getCenterTextView().setText("检查情况");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a launch marked the list stale, and clears the flag so later resumes
        // don't reload again.
        if (needRefresh) {
            fresh();
            needRefresh = false;
        }
    }

    @Override
    protected void initRequestParams(Map map) {
        // The paging values come from the list base class and are sent as strings; the three task
        // keys are passed straight from the intent extras, even when they are null.
        map.put("limit", "" + getmRow());
        map.put("offset", "" + super.getmPage());
        map.put("objectId", objectId);
        map.put("taskCode", taskCode);
        map.put("taskCategory", taskCategory);
        if (!TextUtils.isEmpty(period)) {
            map.put("period", period);
        }
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // Rows are parsed into TaskObjectOneList and bound with the item_province_check_record
        // layout; transfromList then extracts the row list from the parsed response.
        return getConfig("https://app-server.example:8443/zhzlApp/task/taskInfo/getTaskObjectOneList", R.layout.item_province_check_record, TaskObjectOneList
                .class);
    }

    /**
     * Binds one record to its row: check date, checker name, checker's department, description,
     * and the illegal-item text.
     */
    protected void fillItemView(ViewHolder holder, TaskObjectOneList.RowsBean model, int position) {
        TextView tv_time = (TextView) holder.findView(R.id.tv_time);
        LinearLayout ll_check = (LinearLayout) holder.findView(R.id.ll_check);
        TextView tv_check_person = (TextView) holder.findView(R.id.tv_check_person);
        TextView tv_check_department = (TextView) holder.findView(R.id.tv_check_department);
        TextView tv_desc = (TextView) holder.findView(R.id.tv_desc);
        TextView tv_error = (TextView) holder.findView(R.id.tv_error);

        tv_time.setText(model.getCheckDateStr());
        tv_check_person.setText(model.getCheckUserName());
        tv_check_department.setText(model.getCheckUserDeptName());
        tv_desc.setText(model.getDescription());
        tv_error.setText(model.getIllegal());
    }

    @Override
    protected List transfromList(Response response) {
        // Returns null rather than an empty list when the response carries no data object.
        TaskObjectOneList taskObjectList = (TaskObjectOneList) response.getData();
        if (taskObjectList != null) {
            return taskObjectList.getRows();
        }
        return null;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Installed in onFragmentViewCreated, after the base view is created, so the list view
        // already exists.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() != null) {
                    // The row id is cast to int and used as the adapter index of the record. The
                    // record's own id is the only extra the detail screen receives.
                    TaskObjectOneList.RowsBean item = (TaskObjectOneList.RowsBean) getAdapter().getItem((int) id);

                    Intent intent = new Intent(context, ScreenDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Saves the picked coordinates for the place. x carries longitude and y carries latitude, and
     * the grid address and grid id from the map are sent as departmentName and departmentId. For
     * example, a pick of lat "30.1", lon "120.2" with grid id "g7" arrives here as x "120.2", y
     * "30.1", xzqh "g7".
     */
    private void uploadPlaceLatLong(String id, String x, String y, String placeAddr, String countyId, String xzqh) {
        showMyDialog();
        JSONObject param = new JSONObject();
        // A failure while building the JSON is only logged, and the request is still sent with
        // whatever keys had been added.
        try {
            param.put("id", id);
            param.put("x", x);
            param.put("y", y);
            param.put("placeAddr", placeAddr);
            param.put("departmentName", countyId);
            param.put("departmentId", xzqh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 第二次 url() 覆盖第一次，实际请求的是 updatePlaceLatLong
        OkHttpUtils.postString().url("https://app-server.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(param.toString())
                .url("https://app-server.example:8443/zhzlApp/place/placeCommon/updatePlaceLatLong")
                .build().

                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeMyDialog();
                        boolean result = false;

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                result = TextUtils.equals("1", object.optString("success"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // On success this does the same launch as the header button's successful
                        // check; any other outcome only shows a toast saying the coordinate update
                        // failed.
                        if (result) {
                            if (fromPlaceList) {
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(rowBean.getOldPlaceName()) ? rowBean.getPlaceName() :
                                        rowBean.getOldPlaceName());
                                intent.putExtra("id", ProvinceCheckRecordActivity.this.rowBean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", ProvinceCheckRecordActivity.this.rowBean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            } else {
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(rowBean.getOldPlaceName()) ? rowBean.getPlaceName() :
                                        rowBean.getOldPlaceName());
                                intent.putExtra("id", ProvinceCheckRecordActivity.this.rowBean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", ProvinceCheckRecordActivity.this.rowBean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            }
                        } else {
                            ToastUtil2.show(context, "更新场所经纬度失败");
                        }
                    }
                });
    }

    /**
     * GET request carrying the place id. The caller's callback decides the outcome from the
     * "success" field and must close the progress dialog itself.
     */
    private void queryPlaceLatLong(String id, Callback callback) {
        OkHttpUtils.get().url("https://app-server.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .addParams("id", id)
                .build().execute(callback);

    }

    /**
     * Last known device address and position, stored as strings. They stay empty until the first
     * accepted fix and are used to centre the map picker.
     */
    String address = "";
    String latitude = "";
    String longitude = "";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick from the map screen is handled; a cancelled pick leaves the place
        // unchanged and shows nothing.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            String lat = data.getStringExtra("lat");
            String lon = data.getStringExtra("lon");
            String gridAddress = data.getStringExtra("gridAddress");
            String gridId = data.getStringExtra("gridId");
            // Nothing is uploaded unless both coordinates came back. The address and grid values
            // may still be empty.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                ToastUtil2.show(context, "请重新选择位置");
                return;
            }
            uploadPlaceLatLong(rowBean.getId(), lon, lat, address, gridAddress, gridId);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Fixes reported as a server error are dropped, so the previous values stay. Each
            // accepted fix overwrites address, latitude and longitude, turning doubles such as
            // 30.25 into the string "30.25", and stamps RecentHistory with the current time.
            if (location.getLocType() != BDLocation.TypeServerError) {
                address = location.getAddress().address;
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                RecentHistory.setGlobalTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 申请权限成功，开始定位。
     *
     * @param requestCode 请求码。
     * @param grantPermissions    权限。
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Gets the helper with the application context, registers this activity as a listener, and
        // starts location updates.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * 取消授权。
     *
     * @param requestCode   请求码。
     * @param deniedPermissions 权限。
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient stays null if permission was never granted, so the listener is removed
        // only when it was actually added.
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }
}
