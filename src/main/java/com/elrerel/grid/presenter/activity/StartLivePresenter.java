/*
 * Drives the live-broadcast start screen. On creation it requests fine and coarse location and
 * camera permissions under request code 100. Once they are granted, it subscribes to the shared
 * LocationHelper and shows each received address in the activity. createLive posts a title and
 * address, opens the publisher with the returned RTMP address, and remembers the live id. When the
 * activity is destroyed, a remembered id is passed to removeLive and the location listener is
 * detached. locationClient stays null until permissions succeed, which is why destroy checks it.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.StartLiveActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.Live;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class StartLivePresenter extends LifecycleHandler implements BDLocationListener,PermissionListener {
    private StartLiveActivity activity;
    private LocationHelper locationClient;
    /**
     * Set only after a successful createLive response; a non-empty value is what makes
     * onActivityDestroyed ask the server to remove the live.
     */
    private String liveId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (StartLiveActivity) activity;

        // callback(this) routes the permission result to onSucceed or onFailed on this presenter.
        AndPermission.with(activity)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA)
                .callback(this)
                .start();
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
        // Skipped when no live was ever created, so closing the screen before starting a broadcast
        // sends no request.
        if(!TextUtils.isEmpty(liveId)){
            removeLive(liveId);
        }

        if(locationClient != null){
            locationClient.removeListener(this);
        }
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        // Null fixes and server-error fixes are dropped before any state or UI is touched.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError)
            return;
        // Every accepted fix stamps the current time into RecentHistory, even when it carries no
        // address.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        String address = bdLocation.getAddress().address;
        // An empty address shows the placeholder text instead of a blank place.
        if (TextUtils.isEmpty(address)) {
            activity.setPlace("定位中...");
        } else {
            activity.setPlace(address) ;
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Uses the application instance, not the activity, to obtain the shared helper, then
        // registers this presenter before starting it so no fix is missed.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
    }

    /**
     * The body is {"title": title, "address": address}; the dialog shown here is closed in both
     * callbacks.
     */
    public void createLive(String title, String address){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("address",address);
        }catch (Exception e){
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/live/createLive")
                .build()
                .execute(new ResponseCallBack<Live>(Live.class) {
                    @Override
                    public void onResponse(Response<Live> r, int id) {
                        activity.closeMyDialog();
                        if(TextUtils.equals(r.getSuccess(),"1")){
                            Live data = r.getData();
                            if(data != null){
                                // The publisher is opened before liveId is stored; liveId is only
                                // stored when success is "1" and the data is non-null.
                                activity.openPublisher(data.getLiveRtmp());
                                liveId = data.getLiveId();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The result is not checked: both callbacks are empty, so a failed removal goes unnoticed.
     */
    public void removeLive(String liveId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("liveId",liveId);
        }catch (Exception e){
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/live/removeLive")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String r, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

}
