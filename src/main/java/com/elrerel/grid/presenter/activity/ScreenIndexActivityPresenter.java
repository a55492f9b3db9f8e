/*
 * Fetches the check items for one type id when its activity is created. onActivityCreated reads
 * the "id" extra and calls loadCheckItems. loadCheckItems posts {"id": ...} and, when the call
 * succeeds, passes the returned list unchanged to setItemList. No loading dialog is used, and a
 * failed request leaves the screen as it was.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ScreenIndexActivity;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenIndexActivityPresenter extends LifecycleHandler {
    private ScreenIndexActivity screen;
    private boolean firstLoad = true;
    private String id = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.screen = (ScreenIndexActivity) activity;
        // The extra may be absent, making id null. Android's JSONObject.put with a null value
        // removes the key, so the body is then {}.
        id = screen.getIntent().getStringExtra("id");
        loadCheckItems();
    }

    public void loadCheckItems() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            // A put failure is only logged, and the request is still sent with whatever the object
            // holds.
            e.printStackTrace();
        }

        OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/check/getCheckItemsByTypeId")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, ItemsBeanX.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleItemsResponse((Response<List<ItemsBeanX>>) response, id);
            }

            public void handleItemsResponse(Response<List<ItemsBeanX>> response, int id) {

                // Only the success string "1" updates the screen; other values are ignored
                // silently.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<ItemsBeanX> list = response.getData();
                    // An empty list is still passed on; only null data is skipped.
                    if (list != null) {
                        screen.setItemList(list);
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors go to the base callback only, with no change to the screen.
                super.onError(call, e, id);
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
