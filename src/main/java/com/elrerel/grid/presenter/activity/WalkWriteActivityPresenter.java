/*
 * Backs the visit-editing screen. When the activity is created, the presenter reads the visit id
 * from the intent's "id" extra and posts it to fetch the visit's detail. If the response reports
 * success "1", it converts both stored coordinate strings and passes the detail to the screen.
 * updateVisit later posts the edited fields under the same id and, on success, shows a toast and
 * returns the screen to its detail view. Both requests depend on the activity and visitId stored
 * in onActivityCreated. Once location permission is granted, the presenter listens to the shared
 * LocationHelper; each accepted fix only refreshes a global timestamp.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.WalkWriteActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.bean.response.VisitDetail;
import com.solrozo.map.CoordinateUtils;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkWriteActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    private WalkWriteActivity walkActivity;
    private String visitId = "";
    private LocationHelper locator;
    private boolean autoLocate = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast assumes the presenter is attached to a WalkWriteActivity; any other activity
        // throws ClassCastException here.
        walkActivity = (WalkWriteActivity) activity;
        // If the intent has no "id" extra this is null, and org.json's put drops the key, so the
        // request bodies would carry no id at all.
        visitId = walkActivity.getIntent().getStringExtra("id");
        // Runs right after visitId is read, so the detail request always uses the id from this
        // intent.
        loadDetail();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // locator is created only in onSucceed, so it is still null when permission was never
        // granted and there is nothing to unregister.
        if (locator != null) locator.removeListener(this);
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only a null fix or TypeServerError is rejected; every other location type, including
        // other failure codes, still refreshes the global time.
        if (null != bdLocation && BDLocation.TypeServerError != bdLocation.getLocType()) {
            RecentHistory.setGlobalTime(System.currentTimeMillis());
        }
    }

    public void loadDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", visitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog opened here is closed on both the response path and the error path, so each
        // request leaves none open.
        walkActivity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/visit/detail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(VisitDetail.class) {
                    public void handleDetail(Response<VisitDetail> detailResponse, int id) {
                        // A missing or non-"1" success value, or null data, skips filling the
                        // screen but still closes the dialog.
                        if (TextUtils.equals(detailResponse.getSuccess(), "1")) {
                            VisitDetail detail = detailResponse.getData();
                            if (detail != null) {
                                // 转换经纬度
                                detail.setLat_long(CoordinateUtils.convertCoordinateString(detail.getCoorSys(), detail.getLat_long()));
                                // Each coordinate string is paired with its own system code
                                // (getCoorSys for lat_long, getVisitCoorSys for v_lat_long), and
                                // the returned value replaces the stored one before fillDetail
                                // reads it.
                                detail.setV_lat_long(CoordinateUtils.convertCoordinateString(detail.getVisitCoorSys(), detail.getV_lat_long()));

                                walkActivity.fillDetail(detail);
                            }
                        }
                        walkActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        walkActivity.closeMyDialog();
                        // Unlike updateVisit's error path, a failed load also shows the exception
                        // message to the user.
                        ToastUtil2.show(walkActivity, e.getMessage());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The callback was built with VisitDetail.class, which is what this cast
                        // to Response<VisitDetail> depends on.
                        handleDetail((Response<VisitDetail>) response, id);
                    }
                });

    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // The helper is obtained with the application instance rather than the activity.
        locator = LocationHelper.getInstance(BaseApp.getInstance());
        locator.addListener(this);
        // The listener is added before start so that fixes delivered once locating begins reach
        // onReceiveLocation.
        locator.start();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
    }

    /**
     * Sends estimateScore under "estimate" and address under "vAddress"; any null string argument
     * is dropped from the body by org.json's put.
     */
    public void updateVisit(String vType, String estimateScore, String content, String memo, String address, LatLng latLng) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", visitId);
            jsonObject.put("vType", vType);
            jsonObject.put("estimate", estimateScore);
            jsonObject.put("vAddress", address);
            jsonObject.put("content", content);
            jsonObject.put("memo", memo);
            // The coordinate-system code is sent as "2" even when latLng is null and no coordinate
            // is included.
            jsonObject.put("visitCoorSys", "2");
            // Formatted latitude first, e.g. latitude 30.5 and longitude 114.3 become
            // "30.5,114.3".
            if (latLng != null)
                jsonObject.put("v_lat_long", latLng.latitude + "," + latLng.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        walkActivity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/visit/update")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A network error only closes the dialog; no message is shown.
                        walkActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleUpdate((Response<Success>) response, id);
                    }

                    public void handleUpdate(Response<Success> response, int id) {
                        // On any result other than "1" the screen is left as it is and only the
                        // dialog closes.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(walkActivity, "修改成功");
                            walkActivity.returnToDetail();
                        }
                        walkActivity.closeMyDialog();
                    }
                });
    }
}
