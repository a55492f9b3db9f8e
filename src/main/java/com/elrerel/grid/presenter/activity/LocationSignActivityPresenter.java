/*
 * Runs the location sign-in screen: it obtains the device position, loads the sign-in setup from
 * the server and submits a sign with an inside or outside flag. onActivityCreated stores the
 * screen, requests location permissions and loads the setup at once, so the permission result and
 * the setup response can arrive in either order. Once permissions are granted, fixes flow from the
 * shared LocationHelper through onReceiveLocation into the screen. The setup is converted to map
 * coordinates before the screen gets it. The screen passes it back to submitSign, which updates
 * that same object after a successful sign.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.LocationSignActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.SignInit;
import com.elrerel.grid.bean.response.SignResult;
import com.elrerel.grid.data.UserInfoCache;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class LocationSignActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Null until permissions are granted, so every later use checks for null first.
     */
    private LocationHelper locationClient;

    private LocationSignActivity activity;

    private int count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = ((LocationSignActivity) activity);

        // request location permissions; the result comes back through this listener
        AndPermission
                .with(activity)
                .requestCode(100)
                .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(this)
                .start();

        loadSignInit();

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // The helper is obtained with the application object, so the listener is detached here to
        // keep fixes from reaching a destroyed screen. If permissions were never granted, there is
        // nothing to detach.
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // Fixes of any other type are dropped without calling the screen.
        if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                || bdLocation.getLocType() == BDLocation.TypeCacheLocation)) {
            // Stamps the current wall-clock time in milliseconds each time a usable fix arrives.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            Log.d("grid_sign", "bdLocation.getLatitude() " + bdLocation.getLatitude());
            Log.d("grid_sign", "bdLocation.getLongitude()" + bdLocation.getLongitude());
            // The raw latitude and longitude from the fix are passed on unchanged; only the server
            // setup goes through convertCoordinate.
            activity.setLocation(
                    new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude())
                    , bdLocation.getAddress().address);
        }

    }

    // permissions granted: start receiving location updates
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

        // requestCode is not checked, because this presenter issues only the one permission
        // request.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }


    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    private void loadSignInit() {

        activity.showMyDialog();
        OkHttpUtils.postString()
                .addHeader("Cookie", "CIGToken=" + UserInfoCache.getUserInfo().getToken())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .url("https://grid-app.example:8443/zhzlApp/signin/init")
                .build()
                .execute(new ResponseCallBack<SignInit>(SignInit.class) {
                    @Override
                    public void onResponse(Response<SignInit> model, int id) {
                        Log.d("grid_sign", "onResponse " + JsonUtil.getInstance().toJson(model));
                        if (TextUtils.equals(model.getSuccess(), "1")) {
                            SignInit data = model.getData();

                            if (data != null) {

                                // a sign-in has already started: stop location updates
                                if (!TextUtils.isEmpty(data.getStartSignTime()) && data.getStatus() != 2) {
                                    if (locationClient != null) {
                                        locationClient.removeListener(LocationSignActivityPresenter.this);
                                    }
                                }

                                // The setup keeps latitude in Y and longitude in X, hence the
                                // swapped argument order. Both the area centre and the start point
                                // are converted and written back into the same object before the
                                // screen sees it, even when no start time is set.
                                LatLng latLng = convertCoordinate(new LatLng(data.getY(), data.getX()));
                                data.setX(latLng.longitude);
                                data.setY(latLng.latitude);
                                LatLng latLng2 = convertCoordinate(new LatLng(data.getStartSignY(), data.getStartSignX()));
                                data.setStartSignX(latLng2.longitude);
                                data.setStartSignY(latLng2.latitude);

                                activity.applySignInit(data);
                            }
                        }
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                        Log.d("grid_sign", "onError ");
                    }
                });
    }

    // converts a GPS coordinate into the map's coordinate system
    public LatLng convertCoordinate(LatLng desLatLng) {
        // Each call builds a new converter that treats its input as GPS.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(desLatLng);
        return converter.convert();
    }

    public void submitSign(final LatLng currentLatLng, final String currentLocation, final String note, final SignInit signInit) {

        activity.showMyDialog();
        double x = currentLatLng.longitude;
        double y = currentLatLng.latitude;
        // DistanceUtil returns metres, and R is compared as metres; a distance equal to R counts
        // as inside. For example, with R 100, a distance of 80 sends "1" and 150 sends "0". The
        // centre comes from signInit, which loadSignInit already converted.
        boolean inside = DistanceUtil.getDistance(currentLatLng, new LatLng(signInit.getY(), signInit.getX())) <= signInit.getR();
        // Parameters go in the query string of a GET, with the token in a Cookie header as in
        // loadSignInit; x and y become decimal text, such as "116.4".
        OkHttpUtils
                .get()
                .addHeader("Cookie", "CIGToken=" + UserInfoCache.getUserInfo().getToken())
                .addParams("x", "" + x)
                .addParams("y", "" + y)
                .addParams("startLocation", currentLocation)
                .addParams("startMemo", note)
                .addParams("coorSys", "2")
                .addParams("coordinate", "2")
                .addParams("inside", inside ? "1" : "0")
                .url("https://grid-app.example:8443/zhzlApp/signin/sign")
                .build()
                .execute(new ResponseCallBack<SignResult>(SignResult.class) {
                    @Override
                    public void onResponse(Response<SignResult> model, int id) {
                        // The dialog closes before the result is checked, so it closes in both
                        // branches.
                        activity.closeMyDialog();

                        if (TextUtils.equals(model.getSuccess(), "1")) {
                            // On success, the caller's setup object is updated in place with this
                            // sign's position, address, note and the current time, so the screen
                            // can show the end dialog without reloading.
                            signInit.setStartSignX(currentLatLng.longitude);
                            signInit.setStartSignY(currentLatLng.latitude);
                            signInit.setStartSignLocation(currentLocation);
                            signInit.setStartMemo(note);
                            signInit.setStartSignTime(DateUtils.now());
                            // Status changes only when the response carries hasSign; otherwise the
                            // previous status stays.
                            if (model.getData() != null && model.getData().getHasSign() != null) {
                                signInit.setStatus(model.getData().getHasSign().getStatus());
                            }
                            activity.showSignEndDialog(signInit);
                        } else {
                            // The server's error text is shown when present, and a fixed failure
                            // message otherwise.
                            ToastUtil2.show(activity, TextUtils.isEmpty(model.getErrMsg()) ? "签到失败" : model.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures show the same fixed failure message.
                        activity.closeMyDialog();
                        ToastUtil2.show(activity, "签到失败");
                    }
                });
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
