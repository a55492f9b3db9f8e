/*
 * Loads the special check items for its activity on creation. loadSpecialCheckItems opens a
 * progress dialog and posts {"isZhuanXiang":"1"} to the check-items endpoint. On success it passes
 * the returned list to showCheckItems, and it closes the dialog on every response and on error.
 * Other lifecycle callbacks do nothing.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ScreenTypeActivity;
import com.elrerel.grid.bean.response.CheckItems;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenTypeActivityPresenter extends LifecycleHandler {

    /**
     * Public, and assigned only in onActivityCreated, so it is null until then.
     */
    public ScreenTypeActivity screen;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        screen = (ScreenTypeActivity) activity;
        loadSpecialCheckItems();
    }

    public void loadSpecialCheckItems() {
        // The dialog opens before the request is built; both callback paths close it.
        screen.showMyDialog();
        JSONObject params = new JSONObject();
        try {
            // isZhuanXiang is sent as the string "1"; the put failure below is only logged.
            params.put("isZhuanXiang", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The builder is configured in separate steps, but the content must be set before build()
        // is called, as it is here.
        PostStringBuilder postStringBuilder =
                OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/check/getCheckItems");
        postStringBuilder.content(params.toString());
        postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, CheckItems.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleCheckItemsResponse((Response<List<CheckItems>>) response, id);
            }

            public void handleCheckItemsResponse(Response<List<CheckItems>> response, int id) {

                // Only the success string "1" updates the screen.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<CheckItems> list = response.getData();
                    // An empty list is still passed on; only null data is skipped.
                    if (list != null) {
                        screen.showCheckItems(list);
                    }
                }
                // Closed for every response, including a non-success flag or null data.
                screen.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The base handler runs first, then the dialog is closed.
                screen.closeMyDialog();
            }
        });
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

    }
}
