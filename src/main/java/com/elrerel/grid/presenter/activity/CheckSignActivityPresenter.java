/*
 * Loads the sign-in settings for a given day and hands them to the check-sign activity after
 * converting both stored points into the Baidu map coordinate system. loadSignInit shows the
 * progress dialog, sends the day with the cached user's token as a cookie, and closes the dialog
 * on every outcome. On success with data, the point (x, y) and the start-sign point each pass
 * through convertCoordinate. The converted values are written back into the same SignInit before
 * setInitData. Otherwise the activity shows its unsigned state. The distance between the two
 * points is logged before and after conversion.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.CheckSignActivity;
import com.elrerel.grid.bean.response.SignInit;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;

public class CheckSignActivityPresenter extends LifecycleHandler {

    /**
     * Assigned in onActivityCreated; loadSignInit and its callbacks rely on it being set first.
     */
    CheckSignActivity activity;

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        activity = (CheckSignActivity) act;
    }

    /**
     * 获取签到设置信息
     *
     * @param share 日期
     */
    public void loadSignInit(String share) {

        activity.showMyDialog();
        // The session token from UserInfoCache travels as the CIGToken cookie, and the share
        // argument is sent as dateDay.
        OkHttpUtils.get().addHeader("Cookie", "CIGToken=" + UserInfoCache.getUserInfo().getToken())
                .addParams("dateDay", share)
                .url("https://grid-server.example:8443/zhzlApp/signin/init")
                .build()
                .execute(new ResponseCallBack<SignInit>(SignInit.class) {

                    @Override
                    public void onResponse(Response<SignInit> responseStr, int arg1) {
                        handleResponse(responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // A network failure only closes the dialog; showUnsigned is not reached on
                        // this path.
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<SignInit> responseStr, int arg1) {
                        // Closed first so the dialog is gone whichever branch follows.
                        activity.closeMyDialog();
                        if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                            SignInit data = responseStr.getData();
                            if (data != null) {
                                // LatLng takes latitude first, so y is used as latitude and x as
                                // longitude; the setters below write back with the same mapping.
                                LatLng originLatLng = new LatLng(data.getY(), data.getX());
                                // Distance between the raw point and the raw start-sign point,
                                // logged to compare with the value after conversion.
                                Log.d("yeying", "convert before " + DistanceUtil.getDistance(originLatLng, new LatLng(data.getStartSignY(), data.getStartSignX())));

                                //签到和下班签到都转换成百度坐标系
                                LatLng latLng = convertCoordinate(originLatLng);
                                data.setX(latLng.longitude);
                                data.setY(latLng.latitude);

                                // The start-sign point is converted too, so both points end up in
                                // one coordinate system, as the second logged distance checks.
                                LatLng startBdLatLng = convertCoordinate(new LatLng(data.getStartSignY(), data.getStartSignX()));
                                data.setStartSignX(startBdLatLng.longitude);
                                data.setStartSignY(startBdLatLng.latitude);
                                // The object passed on has had its x/y and start-sign fields
                                // overwritten, so it no longer holds the server's original
                                // coordinates.
                                activity.setInitData(data);

                                Log.d("yeying", "convert end " + DistanceUtil.getDistance(new LatLng(data.getY(), data.getX()), new LatLng(data.getStartSignY(), data.getStartSignX())));

                                // Returning here skips showUnsigned, which runs only for a flag
                                // other than "1" or a null payload.
                                return;
                            }
                        }
                        activity.showUnsigned();
                    }

                });
    }

    //原始坐标系转换百度的坐标系
    public LatLng convertCoordinate(LatLng originLatLng) {
        // A new converter is built per call; the source type is GPS, and convert() returns the
        // same point in Baidu map coordinates.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(originLatLng);
        return converter.convert();
    }

    /**
     * The other lifecycle callbacks are empty.
     */
    @Override
    public void onActivityStarted(Activity act) {
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    @Override
    public void onActivityPaused(Activity act) {
    }

    @Override
    public void onActivityStopped(Activity act) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity act) {
    }
}
