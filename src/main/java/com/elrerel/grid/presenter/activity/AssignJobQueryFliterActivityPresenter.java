/*
 * Feeds the filter screen's type pickers: as soon as the activity is created, an empty-bodied JSON
 * POST asks for the check item list, and a successful reply with data is handed to setCheckItems.
 * It shows no loading dialog and overrides no error handler, so a failed call leaves the pickers
 * as they were.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.AssignJobQueryFliterActivity;
import com.elrerel.grid.bean.response.CheckItems;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.MediaType;

/**
 * 指派查询筛选 Presenter: loads the check items the type pickers offer.
 */
public class AssignJobQueryFliterActivityPresenter extends LifecycleHandler {

    private AssignJobQueryFliterActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (AssignJobQueryFliterActivity) activity;
        loadCheckItems();
    }

    public void loadCheckItems() {
        // The body is the empty string, not an empty JSON object; the request carries no filter.
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/check/getCheckItems")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, CheckItems.class) {
            @Override
            public void onResponse(Object response, int id) {
                // The two-class callback yields an untyped Object, which is cast to a response
                // holding a list of CheckItems.
                Response<List<CheckItems>> r = (Response<List<CheckItems>>) response;
                if (r != null && TextUtils.equals(r.getSuccess(), "1") && r.getData() != null) {
                    activity.setCheckItems(r.getData());
                }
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
