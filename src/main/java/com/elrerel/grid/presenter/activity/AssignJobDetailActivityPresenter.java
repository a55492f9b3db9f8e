/*
 * Fetches one assigned check task for the detail screen: onActivityCreated stores the activity and
 * passes its "id" extra to loadDetail, which posts it as the JSON id field while the loading
 * dialog is shown. A typed callback hands back a CheckDetail response; fillDetail runs only when
 * the success code equals "1" and data is present, and both the answer path and the error path
 * close the dialog.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.AssignJobDetailActivity;
import com.elrerel.grid.bean.response.CheckDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指派详情 Presenter: loads the assigned task named by the "id" extra.
 */
public class AssignJobDetailActivityPresenter extends LifecycleHandler {

    /**
     * Holds the screen the callbacks write to; assigned before the first request is sent.
     */
    private AssignJobDetailActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (AssignJobDetailActivity) activity;
        loadDetail(this.activity.getIntent().getStringExtra("id"));
    }

    public void loadDetail(String taskId) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/check/assignDetail")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack<CheckDetail>(CheckDetail.class) {
            @Override
            public void onResponse(Response<CheckDetail> response, int id) {
                // TextUtils.equals treats a null success code as unequal to "1", so a reply
                // without that field is ignored rather than throwing.
                if (response != null && TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                    activity.fillDetail(response.getData());
                }
                activity.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base error handling runs first, then the dialog is dismissed so the screen
                // is not left blocked.
                super.onError(call, e, id);
                activity.closeMyDialog();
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
