/*
 * Lists places from a paged server endpoint, with keyword search and category filters, and returns
 * the tapped place to the caller as an OK result carrying id, name, pType and subType. The base
 * list-search activity builds each request from initRequestParams and refreshViewConfig, unpacks
 * each page with transfromList (which also rewrites the count header), and fills rows through
 * bindItemData. In peace-check mode without isAppoint, a tap first asks the server whether the
 * place has coordinates. If it has none, the user can pick a spot on a map that opens at the
 * device's last fix, and those coordinates are posted before the result is returned. Location
 * updates start only after the location permissions are granted, and the listener is removed in
 * onDestroy.
 */
package com.elrerel.grid.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.adapter.ViewHolder;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.CustomListSearchActivity;
import com.elrerel.commonlib.view.RefreshListFragment.RequestConfig;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.ScreeningObject;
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
 * 排查对象
 */

public class ScreeningObjectActivity extends CustomListSearchActivity implements BDLocationListener, PermissionListener {

    /**
     * Search text sent as "keyword". It changes only when the search field fires an accepted
     * editor action, so typing alone leaves the query as it was.
     */
    private String keyword = "";

    /**
     * Filter values come back from ScreeningObjectFilterActivity under request code 111 and are
     * sent with every list request.
     */
    private String placeTypeMaxName = "";
    private String placeTypeName = "";
    private String placeType = "";
    /**
     * Starts as "all" rather than empty, so the first page takes the middle branch in
     * transfromList. That branch applies because placeTypeMaxName is empty, and the header reads
     * "本网格共有" + total + "个".
     */
    private String placeTypeMax = "all";

    /**
     * String form of the server's total count, used only in the header text.
     */
    private String total = "";
    /**
     * Taken from the launching intent. It selects the endpoint in refreshViewConfig and decides
     * whether a tap goes through the coordinate check.
     */
    private boolean isPeaceCheck=false;

    @Override
    protected void bindItemData(ViewHolder holder, Object data, int pos) {
        // Rows come from ScreeningObject.getRows in transfromList, so each data object is a
        // RowsBean.
        fillItemView(holder, (ScreeningObject.RowsBean) data, pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so they already hold their values while it
        // runs.
        isPeaceCheck=getIntent().getBooleanExtra("isPeaceCheck",false);
        isAppoint = getIntent().getBooleanExtra("isAppoint", false);
        super.onCreate(savedInstanceState);
        // Restores the tapped row's extras saved in onSaveInstanceState, so a map result under
        // code 333 that arrives after the activity is recreated can still read the place id.
        if (savedInstanceState != null) {
            selectedResult = savedInstanceState.getParcelable("selectedResult");
        }
        EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint(R.string.search_site);
        // Request code 100. On grant, onSucceed starts location updates. On denial nothing
        // happens, so latitude and longitude stay empty and the map step only shows the wait
        // toast.
        AndPermission.with(this).requestCode(100)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(this).start();
    }

    @Override
    protected void initRequestParams(Map params) {
        // Paging values come from the base class as they stand: limit is its row count and offset
        // is its page value.
        params.put("limit", "" + getmRow());
        params.put("offset", "" + super.getmPage());
        params.put("placeTypeMax", placeTypeMax);
        params.put("placeTypeMaxName", placeTypeMaxName);
        params.put("placeTypeName", placeTypeName);
        params.put("placeType", placeType);
        params.put("keyword", keyword);
        // placeKeyAttribute is added only for a non-empty list, and it goes into the map as the
        // List itself, not as a joined string.
        if (placeKeyAttributes != null && placeKeyAttributes.size() > 0) {
            params.put("placeKeyAttribute", placeKeyAttributes);
        }
    }

    @Override
    protected RequestConfig refreshViewConfig() {
        // Peace-check with isAppoint uses the admin check endpoint, and peace-check alone uses the
        // plain check endpoint. Otherwise the common place list is used. All three parse into
        // ScreeningObject with the same row layout.
        if(isPeaceCheck) {
            if(isAppoint){
                return getConfig("https://grid-api.example:8443/zhzlApp/place/safePlace/pajczkForAdmin", R.layout.item_screen_object, ScreeningObject.class);
            }else {
                return getConfig("https://grid-api.example:8443/zhzlApp/place/safePlace/pajczk", R.layout.item_screen_object, ScreeningObject.class);
            }
        }else {
            return getConfig("https://grid-api.example:8443/zhzlApp/place/placeCommon/placeCommons", R.layout.item_screen_object, ScreeningObject.class);
        }
    }

    protected void fillItemView(ViewHolder holder, ScreeningObject.RowsBean item, int pos) {
        TextView nameTV = ((TextView) holder.findView(R.id.tv_plce_name));
        TextView objTypeTV = (TextView) holder.findView(R.id.tv_place_type_name);
        // The old place name wins when it is non-empty. The same rule is repeated wherever a
        // result's "name" extra is built, so list text and result agree.
        if(TextUtils.isEmpty(item.getOldPlaceName())){
            nameTV.setText(item.getPlaceName());
        }else {
            nameTV.setText(item.getOldPlaceName());
        }
        objTypeTV.setText(item.getPlaceTypeName());
        TextView tagTV = (TextView) holder.findView(R.id.tv_tag);
        String tag = item.getPlaceKeyAttribute();
        // Comma-separated attributes are shown space-separated, for example "a,b" becomes "a b".
        if (!TextUtils.isEmpty(tag)) {
            tagTV.setText(tag.replace(",", " "));
        }
    }


    @Override
    protected List transfromList(Response response) {
        ScreeningObject result = (ScreeningObject) response.getData();
        // When the response has no data, null is returned and the header keeps its previous text.
        if (result != null) {
            total = "" + result.getTotal();
            // Three header forms. If all three filter fields are empty, it counts places. If
            // either name is empty, it gives the bare count. If both names are present, it reads
            // as max-name "-" type-name followed by the total.
            if (TextUtils.isEmpty(placeTypeMax) && TextUtils.isEmpty(placeTypeMaxName) && TextUtils.isEmpty(placeTypeName)) {
                countView.setText("本网格共有场所" + total + "个");
            } else if (TextUtils.isEmpty(placeTypeMaxName) || TextUtils.isEmpty(placeTypeName)) {
                countView.setText("本网格共有" + total + "个");
            } else {
                countView.setText("本网格共有" + StringUtils.format(placeTypeMaxName) + "-" + StringUtils.format(placeTypeName) + total + "个");
            }
            return result.getRows();
        } else {
            return null;
        }
    }

    /**
     * Created in getCustomView1 and written by transfromList, so it must exist before the first
     * page arrives.
     */
    private TextView countView;

    @Override
    public View getCustomView1() {
        // A fresh TextView is made on each call, and the field points at the latest one.
        countView = new TextView(this);
        countView.setPadding(10, 20, 0, 20);
        return countView;
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("排查对象");
        getCenterTextView().setTextColor(Color.WHITE);
        Button addButton = getRightButton1();
        addButton.setText("新增");
        addButton.setTextColor(Color.WHITE);
        addButton.setBackgroundColor(Color.TRANSPARENT);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 222. A successful add comes back through onActivityResult and
                // reloads the list.
                ARouter.getInstance().build("/place/add").navigation(ScreeningObjectActivity.this, 222);
            }
        });
    }

    @Override
    protected void initView() {
        TextView numHint = (TextView) findViewById(R.id.numHint);
        numHint.setVisibility(View.GONE);
        Button filterBtn = (Button) findViewById(R.id.filterBtn);
        final EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);   //修改回车键功能
        searchView.setSingleLine(true);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts unspecified, search or send actions, or an Enter key event. Returning
                // true consumes the action after the keyboard is hidden and the list reloads.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //强制隐藏键盘
                    // Empty text clears the keyword, so the next load is unfiltered by search.
                    keyword = searchView.getText().toString();
                    fresh();
                    return true;
                }
                return false;
            }
        });
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScreeningObjectFilterActivity.class);
                // Request code 111. The returned extras replace all filter fields in
                // onActivityResult.
                startActivityForResult(intent, 111);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // A missing extra yields null. TextUtils.isEmpty treats that as empty, so the header
            // logic still works.
            placeTypeMax = data.getStringExtra("placeTypeMax");
            placeTypeMaxName = data.getStringExtra("placeTypeMaxName");
            placeTypeName = data.getStringExtra("placeTypeName");
            placeType = data.getStringExtra("placeType");
            // The attribute list arrives as a Serializable and is cast unchecked. A null here
            // simply drops the parameter from the next request.
            placeKeyAttributes = (List<String>) data.getSerializableExtra("placeKeyAttribute");
            fresh();
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            fresh();
        }else if(requestCode == 333 && resultCode == Activity.RESULT_OK){
            String address = data.getStringExtra("address");
            String latitude = data.getStringExtra("lat");
            String longitude = data.getStringExtra("lon");
            String gridAddress = data.getStringExtra("gridAddress");
            String gridId = data.getStringExtra("gridId");
            // A map result without both coordinates stops here with a toast. selectedResult is
            // kept so the user can tap the row again.
            if(TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longitude)){
                ToastUtil2.show(context,"请重新选择位置");
                return;
            }
            // selectedResult holds the extras of the row that was tapped before the coordinate
            // check failed.
            submitPlaceLatLong(selectedResult.getStringExtra("id"),longitude,latitude,address,gridAddress,gridId);
        }
    }

    private List<String> placeKeyAttributes;

    /**
     * Read in onCreate. It matters only when isPeaceCheck is true, where it selects the admin
     * endpoint and skips the coordinate check on tap.
     */
    private boolean isAppoint;

    /**
     * Set only in onSucceed, so it stays null when permission is never granted. That is why
     * onDestroy checks it.
     */
    private LocationHelper locationClient;
    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only peace-check without isAppoint goes through the server check. Every other
                // case returns the row at once through the else branch.
                if(isPeaceCheck&&!isAppoint){
                    // The progress dialog is opened before the request, and both the response and
                    // the error callback close it.
                    showMyDialog();
                    // Declared final so the callback can read the row after the request completes.
                    final ScreeningObject.RowsBean item = (ScreeningObject.RowsBean) adapterView.getAdapter().getItem(i);
                    selectedResult = new Intent();
                    selectedResult.putExtra("id", item.getId());
                    selectedResult.putExtra("name", TextUtils.isEmpty(item.getOldPlaceName())?item.getPlaceName():item.getOldPlaceName());
                    selectedResult.putExtra("pType", item.getPlaceTypeMax());
                    selectedResult.putExtra("subType", item.getPlaceType());
                    // The row's result extras are kept in selectedResult, which is saved with the
                    // instance state, so that the map result (request code 333) and
                    // submitPlaceLatLong can still reach them after the round trip to MapActivity.
                    checkPlaceLatLong(item.getId(), new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            closeMyDialog();
                            // Success only when the body parses as JSON and its "success" value
                            // reads as "1". An empty body, invalid JSON or any other value falls
                            // through to the missing-coordinates dialog.
                            boolean success = false;
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String successFlag = jsonObject.optString("success");
                                    if (TextUtils.equals("1", successFlag)) {
                                        success = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A place with coordinates returns the same extras as the non-check
                            // branch and closes this screen.
                            if (success) {
                                Intent data = new Intent();
                                data.putExtra("id", item.getId());
                                data.putExtra("name", TextUtils.isEmpty(item.getOldPlaceName())?item.getPlaceName():item.getOldPlaceName());
                                data.putExtra("pType", item.getPlaceTypeMax());
                                data.putExtra("subType", item.getPlaceType());
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            } else {
                                new AlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage("该场所地址坐标为空，不能进行排查，请先补充场所地址坐标信息再进行排查！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // The map opens only once onReceiveLocation has
                                                // stored a fix, and it starts at that fix and
                                                // address. Otherwise the user is asked to wait and
                                                // can confirm the dialog again later.
                                                if (!TextUtils.isEmpty(ScreeningObjectActivity.this.longitude)&&!TextUtils.isEmpty(ScreeningObjectActivity.this.latitude)){
                                                    MapActivity.startForResult(ScreeningObjectActivity.this,333,ScreeningObjectActivity.this.longitude,ScreeningObjectActivity.this.latitude,ScreeningObjectActivity.this.address);
                                                }else {
                                                    ToastUtil2.show(context,"请等待定位");
                                                }
                                            }
                                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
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
                }else {
                    ScreeningObject.RowsBean item = (ScreeningObject.RowsBean) adapterView.getAdapter().getItem(i);
                    Intent data = new Intent();
                    data.putExtra("id", item.getId());
                    data.putExtra("name", TextUtils.isEmpty(item.getOldPlaceName())?item.getPlaceName():item.getOldPlaceName());
                    data.putExtra("pType", item.getPlaceTypeMax());
                    data.putExtra("subType", item.getPlaceType());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Holds the extras of the last row tapped in peace-check mode. It is written in onItemClick,
     * saved with instance state and returned as the result after a successful coordinate update.
     */
    Intent selectedResult;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Intent is Parcelable, so the whole extras bundle goes into the saved state under
        // "selectedResult".
        outState.putParcelable("selectedResult", selectedResult);
    }

    /**
     * Posts the chosen coordinates as a JSON body. Longitude goes in as "x", latitude as "y", and
     * the grid name and id go in as departmentName and departmentId.
     */
    private void submitPlaceLatLong(String placeId,String longitude,String latitude,String placeAddress,String gridName,String gridCode){
        showMyDialog();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",placeId);
            jsonObject.put("x",longitude);
            jsonObject.put("y",latitude);
            jsonObject.put("placeAddr",placeAddress);
            jsonObject.put("departmentName",gridName);
            jsonObject.put("departmentId",gridCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the second url() call replaces the first, so the request goes to updatePlaceLatLong
        OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong").mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).url("https://grid-api.example:8443/zhzlApp/place/placeCommon/updatePlaceLatLong").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                closeMyDialog();
                // Uses the same success test as the coordinate check: a JSON "success" value of
                // "1".
                boolean success = false;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String successFlag = jsonObject.optString("success");
                        if (TextUtils.equals("1", successFlag)) {
                            success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    // Returns the extras captured at tap time, so the caller receives the same
                    // fields as a direct pick.
                    setResult(Activity.RESULT_OK, selectedResult);
                    finish();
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
     * GET with the place id as the "id" query parameter. The caller's callback handles both the
     * response and the error.
     */
    private void checkPlaceLatLong(String placeId, Callback callback) {
        OkHttpUtils.get().url("https://grid-api.example:8443/zhzlApp/place/placeCommon/checkPlaceLatLong").addParams("id", placeId).build().execute(callback);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and fixes whose location type is 167 are ignored, so the last accepted
        // address and coordinates remain in place.
        if (bdLocation != null && bdLocation.getLocType() != 167) {
            address = bdLocation.getAddress().address;
            latitude = "" + bdLocation.getLatitude();
            longitude = "" + bdLocation.getLongitude();
            // Records the time of each accepted fix in RecentHistory's global time.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
        }
    }
    /**
     * Empty until the first accepted fix. The map dialog checks latitude and longitude to decide
     * between opening the map and showing the wait toast.
     */
    String address="";
    String latitude="";
    String longitude="";
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> granted) {
        // The helper is obtained with the application instance and this activity is added as a
        // listener, so fixes arrive in onReceiveLocation.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();

    }

    /**
     * Denial is ignored. The location fields stay empty, and the peace-check map step keeps asking
     * the user to wait.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> denied) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this listener is removed. The helper itself is not stopped here.
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }
}
