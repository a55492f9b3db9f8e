/*
 * Lists the safety-check records of one place in a pull-to-refresh list, where rows can be swiped
 * to delete or tapped to open their detail, and lets the user start a new check for that place.
 * The place arrives as a serialized Locale.RowsBean extra, and its id drives the list request, the
 * coordinate query and the coordinate update. Location permission is requested on create; once it
 * is granted, a shared LocationHelper feeds device fixes into the address, latitude and longitude
 * fields. Starting a check first asks the server whether the place has coordinates. If it has
 * none, the user picks a spot on a map (request 333) and the place is updated before the add
 * screen opens, after which onResume reloads the list.
 */
package com.elrerel.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.calrorio.util.ScreenUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.PatrolList;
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

@Route(path = "/app/tour_patorlplacelist")
public class PatrolPlaceListActivity extends ListRefreshActivity implements BDLocationListener,
        PermissionListener {
    /**
     * The swipe-enabled list built in initListView; it replaces the base list view and is handed
     * back to the base class with setListView.
     */
    private SwipeMenuListView listView;
    /**
     * The place whose checks are shown, read from the "bean" extra. Every request and every
     * launched screen uses its id, so it must be non-null before the header button is tapped or
     * the list request runs.
     */
    private Locale.RowsBean bean;
    /**
     * Set after the add-check screen is started, then consumed once in onResume so the list
     * reloads when the user returns.
     */
    private boolean needRefresh = false;
    private AlertDialog deleteDialog;
    /**
     * Row waiting on the server delete; it is set when the user confirms and leaves the list only
     * after the server reports success.
     */
    private PatrolList.RowsBean selectedRow;
    private boolean isPeaceCheck = false;  //true 是平安检查 false 是专项检查
    /**
     * When true, each list request carries an extra actionCode parameter.
     */
    private boolean isAdmin = false;
    /**
     * Last device position from onReceiveLocation, kept as strings. They stay empty until the
     * first usable fix, and until then the map picker cannot be opened.
     */
    String address = "";
    String latitude = "";
    String longitude = "";
    /**
     * Created only when permission is granted, so it stays null if the user refuses, which is why
     * onDestroy checks it.
     */
    private LocationHelper locationClient;

    @Override
    protected void bindItemData(ViewHolder holder, Object item, int position) {
        bindRowView(holder, (PatrolList.RowsBean) item, position);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests fine and coarse location under code 100. onSucceed starts location updates and
        // onFailed does nothing, so after a refusal the coordinate fields stay empty.
        AndPermission.with(this)
                .requestCode(100)//设置请求码
                .permission(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .callback(this)
                .start();
        // The extras are read before super.onCreate, so bean, isPeaceCheck and isAdmin already
        // hold their values during whatever base setup that call runs.
        bean = (Locale.RowsBean) getIntent().getSerializableExtra("bean");
        isPeaceCheck = getIntent().getBooleanExtra("isPeaceCheck", false);
        isAdmin = getIntent().getBooleanExtra("admin", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHead() {
        // Turns the first right header button into a transparent "add check" action with white
        // text.
        Button rightButton1 = getRightButton1();
        rightButton1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        rightButton1.setText("新增检查");
        rightButton1.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = rightButton1.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton1.setTextSize(14);

        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the coordinate query and is closed in both
                // the success and the error callback.
                showMyDialog();
                queryPlaceLatLong(bean.getId(), new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The place counts as having no coordinates for any result other than a
                        // non-empty body whose success field is the string "1". An unparsable body
                        // also counts as no coordinates and leads to the map-picker prompt.
                        boolean isValid = false;
                        closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                isValid = TextUtils.equals("1", jsonObject.optString("success"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With coordinates present, the add screen opens for this place with type
                        // "3" and the place's max type. needRefresh then makes onResume reload the
                        // list.
                        if (isValid) {
                            if (isPeaceCheck) {
                                //平安检查
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                // Uses the old place name and falls back to the current name when
                                // the old one is null or empty.
                                intent.putExtra("name", TextUtils.isEmpty(bean.getOldPlaceName()) ? bean.getPlaceName() : bean.getOldPlaceName());
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", bean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            } else {
                                //专项检查
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(bean.getOldPlaceName()) ? bean.getPlaceName() : bean.getOldPlaceName());
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", bean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            }
                        } else {
                            // Without coordinates the user is offered the map picker, and
                            // confirming needs a device fix first.
                            new android.app.AlertDialog.Builder(context).setTitle("提示")
                                    .setMessage("该场所地址坐标为空，不能进行排查，请先补充场所地址坐标信息再进行排查！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // If no fix has arrived yet, the dialog stays open and
                                            // only a wait message appears. With a fix, the map
                                            // opens at the device position and its result comes
                                            // back to onActivityResult under code 333.
                                            if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                                                ToastUtil2.show(context, "请等待定位");
                                            } else {
                                                dialog.dismiss();
                                                MapActivity.startForResult(PatrolPlaceListActivity.this,
                                                        333, longitude, latitude, address);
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

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }
                });
            }
        });
        getCenterTextView().setText("检查情况");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the reload, so later resumes without a new check do not
        // reload again.
        if (needRefresh) {
            fresh();
            needRefresh = false;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initRequestParams(Map map) {
        map.put("limit", getmRow() + "");
        map.put("offset", super.getmPage() + "");
        map.put("placeId", bean.getId());
        if (isAdmin) {
            map.put("actionCode", "place_200");
        }
    }

    @Override
    protected BaseListFragment.ListConfig refreshViewConfig() {
        // The row layout and the response class PatrolList go to the base list config, and
        // transfromList later takes the rows out of the parsed PatrolList.
        return getConfig("https://grid.example:8443/zhzlApp/check/listSafeCheck", R.layout.item_patrol_place, PatrolList.class);
    }

    /**
     * Fills one row with the record number, the check time passed through StringUtils.toText, the
     * name, the checkPlace value in tv_check_person, and the duration.
     */
    protected void bindRowView(ViewHolder holder, PatrolList.RowsBean bean, int position) {

        TextView number, time, people, checkPerson, checkDuration;
        number = (TextView) holder.findView(R.id.number);
        time = (TextView) holder.findView(R.id.time);
        people = (TextView) holder.findView(R.id.people);
        checkPerson = (TextView) holder.findView(R.id.tv_check_person);
        checkDuration = (TextView) holder.findView(R.id.tv_checkDuration);

        number.setText(bean.getNum());
        time.setText(StringUtils.toText(bean.getCheckTime()));
        people.setText(bean.getName());
        checkPerson.setText(bean.getCheckPlace());
        checkDuration.setText(bean.getCheckDuration());

    }

    @Override
    protected List transfromList(Response response) {
        PatrolList patrolList = (PatrolList) response.getData();
        if (patrolList != null) {
            return patrolList.getRows();
        }
        return null;
    }

    /**
     * Swaps the base list for a SwipeMenuListView inside the refresh layout. setTargetView keeps
     * pull-to-refresh tracking the new view, and setListView makes getListView return it.
     */
    private void initListView() {
        // The old list is removed first so the refresh layout does not hold two lists.
        if (getListView() != null)
            getRefreshLayout().removeViewInLayout(getListView());
        listView = new SwipeMenuListView(context);
        getRefreshLayout().addView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getRefreshLayout().setTargetView(listView);
        setListView(listView);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Every row gets a single 75dp red delete button with a delete icon. The click
                // handler does not check the menu index, so any menu click means delete.
                SwipeMenuItem item1 = new SwipeMenuItem(context);
                item1.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                item1.setWidth(ScreenUtils.dpToPx(context, 75));
                item1.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(item1);

            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // A new confirmation dialog is built for each click. The row is looked up only
                // when the user confirms, using the adapter position captured from the swipe.
                deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除");
                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PatrolList.RowsBean item = (PatrolList.RowsBean) getListView().getAdapter().getItem(position);
                        selectedRow = item;
                        // selectedRow must be stored before the request, because
                        // removeSelectedItem reads it when the response arrives.
                        deleteCheck(item.getId());
                    }
                });
                deleteDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteDialog.show();
                return false;
            }
        });
    }

    /**
     * Removes the confirmed row from the fragment's items and redraws the adapter without
     * reloading from the server.
     */
    public void removeSelectedItem() {
        getRefreshFragment().getItems().remove(selectedRow);
        getRefreshFragment().getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The click listener is attached after initListView, so it lands on the swipe list rather
        // than the base list it replaced.
        initListView();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens its detail screen with the record id.
                if (getAdapter() != null) {
                    PatrolList.RowsBean rowsBean = (PatrolList.RowsBean) getAdapter().getItem(position);
                    Intent intent = new Intent(context, ScreenDetailActivity.class);
                    intent.putExtra("id", rowsBean.getId());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Posts a JSON body that holds only the record id.
     */
    public void deleteCheck(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid.example:8443/zhzlApp/check/deleteCheck")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.optJSONObject("data");
                                String success = jsonObject.optString("success");
                                String validaionMessage = data.optString("validaionMessage");
                                boolean isValid = data.optBoolean("isValid");
                                // A delete counts only when success is "1" and data.isValid is
                                // true. Otherwise the server's validaionMessage is shown and the
                                // row stays. A parse error is printed and nothing is shown.
                                if (TextUtils.equals(success, "1") && isValid) {
                                    ToastUtil2.show(context, "删除成功");
                                    removeSelectedItem();
                                } else {
                                    ToastUtil2.show(context, validaionMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Saves the picked coordinates for the place. x carries longitude and y carries latitude, and
     * the grid address and grid id from the map go into departmentName and departmentId.
     */
    private void updatePlaceLatLong(
            String id, String x, String y, String placeAddr, String departmentName, String departmentId
    ) {
        showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            jsonObject.put("placeAddr", placeAddr);
            jsonObject.put("departmentName", departmentName);
            jsonObject.put("departmentId", departmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the second url() call replaces the first one
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/updatePlaceLatLong")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Uses the same success test as the coordinate query. On success the
                        // add-check screen opens exactly as it does when coordinates already
                        // exist; otherwise an update-failed toast appears.
                        boolean isValid = false;
                        closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                isValid = TextUtils.equals("1", jsonObject.optString("success"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isValid) {
                            if (isPeaceCheck) {
                                //平安检查
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(bean.getOldPlaceName()) ? bean.getPlaceName() : bean.getOldPlaceName());
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", bean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            } else {
                                //专项检查
                                Intent intent = new Intent(context, ScreenAddActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("isZhuanXiang", "1");
                                intent.putExtra("from", "place");
                                intent.putExtra("name", TextUtils.isEmpty(bean.getOldPlaceName()) ? bean.getPlaceName() : bean.getOldPlaceName());
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("type", "3");
                                intent.putExtra("Stype", bean.getPlaceTypeMax());
                                startActivity(intent);
                                needRefresh = true;
                            }
                        } else {
                            ToastUtil2.show(context, "更新场所经纬度失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        closeMyDialog();
                    }
                });
    }

    /**
     * GETs the coordinate check with the place id as a query parameter and leaves the reading of
     * the result to the caller's callback.
     */
    private void queryPlaceLatLong(
            String id, Callback callback
    ) {
        OkHttpUtils.get()
                .url("https://grid.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong")
                .addParams("id", id)
                .build()
                .execute(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map picker's successful result is handled. These locals shadow the fields, so
        // the stored device position is left untouched.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            String latitude = data.getStringExtra("lat");
            String longitude = data.getStringExtra("lon");
            String gridAddress = data.getStringExtra("gridAddress");
            String gridId = data.getStringExtra("gridId");
            // An empty latitude or longitude asks the user to pick again and skips the update.
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                ToastUtil2.show(context, "请重新选择位置");
                return;
            }

            updatePlaceLatLong(
                    bean.getId(), longitude, latitude, address, gridAddress, gridId
            );

        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null fixes and server-error fixes are ignored, so the last good position stays.
        if (location == null ||
                location.getLocType() == BDLocation.TypeServerError) {
            return;
        }
        address = location.getAddress().address;
        // Coordinates become strings by concatenation, for example 30.5 gives "30.5", which is the
        // form the map picker receives.
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        // Each accepted fix also records the current time in RecentHistory.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        // The listener is registered on the app-wide LocationHelper instance rather than on this
        // activity, and it is removed again in onDestroy.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener((BDLocationListener) this);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null)
            locationClient.removeListener(this);
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }
}
