/*
 * Loads one person's family detail as soon as the activity is created. The id intent extra is
 * posted as a JSON body and the returned record goes to showPeopleDetail. A progress dialog is
 * opened before the request and closed on every reply or error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleDetailHuActivity;
import com.elrerel.grid.bean.response.PeopleManageList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDetailHuActivityPresenter extends LifecycleHandler {


    private PeopleDetailHuActivity activity;
    /**
     * Overwritten in onActivityCreated; if the intent has no id extra it becomes null, and
     * JSONObject.put with null then leaves the id key out of the body.
     */
    private String personId = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleDetailHuActivity) activity;
        personId = this.activity.getIntent().getStringExtra("id");
        loadFamily();


    }

    /**
     * Public so the activity can reload; it needs onActivityCreated to have run, because both
     * personId and activity are set there.
     */
    public void loadFamily() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/person/cyGetFamily")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jo.toString())
                .build()
                .execute(new ResponseCallBack<PeopleManageList.RowsBean>(PeopleManageList.RowsBean.class) {
                    @Override
                    public void onResponse(Response<PeopleManageList.RowsBean> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            PeopleManageList.RowsBean data = response.getData();
                            if (data != null) {
                                activity.showPeopleDetail(data);
                            }
                        }
                        // Closed outside the success check, so a failure code or null data still
                        // dismisses the dialog and leaves the detail unshown.
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The error is not shown to the user; only the dialog is closed.
                        activity.closeMyDialog();
                    }
                });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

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
