/*
 * Loads one work item's details as soon as its detail screen is created and hands them to that
 * screen. onActivityCreated stores the screen, reads the item id from the intent's "id" extra and
 * starts loadWorkDetail. That method posts the id as JSON while the screen's progress dialog is
 * shown. A successful reply that carries data is passed field by field to bindDetail and also
 * stored whole through setWorkDetail. The dialog closes after any reply or error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.MyWorkDetailActivity;
import com.elrerel.grid.bean.response.WorkDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorkDetailActivityPresenter extends LifecycleHandler {
    private MyWorkDetailActivity activity;
    private String workId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // loadWorkDetail calls methods on the stored screen, so it depends on this check passing;
        // for any other activity type the field stays unset.
        if (activity instanceof MyWorkDetailActivity)
            this.activity = (MyWorkDetailActivity)activity;
        // Read through the method argument rather than the stored field, so the id is taken
        // whatever the screen type.
        workId = activity.getIntent().getStringExtra("id");
        loadWorkDetail();
    }

    public void loadWorkDetail() {
        JSONObject object = new JSONObject();
        try {
            // A null id, from a missing extra, makes put drop the key and leaves an empty JSON
            // body.
            object.put("id", workId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .tag(activity)
                .url("https://grid-app.example:8443/zhzlApp/portal/portal/getMyDetails")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .build()
                .execute(new ResponseCallBack<WorkDetail>(WorkDetail.class) {
                    @Override
                    public void onResponse(Response<WorkDetail> response, int id) {
                        handleDetailResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }

                    public void handleDetailResponse(Response<WorkDetail> response, int id) {
                        // A failed reply, or one without data, leaves the screen unchanged and
                        // shows no message.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            WorkDetail detail = response.getData();
                            if(detail != null){
                                // The same detail object is unpacked here for display and passed
                                // whole to setWorkDetail below.
                                activity.bindDetail(detail.getTitle(),detail.getInfoSource()
                                        ,detail.getContent(),detail.getSubmitDate()
                                        ,detail.getFiles(),detail.getId());

                                activity.setWorkDetail(detail);
                            }
                        }
                        // Runs after both branches, so a failed or empty reply does not leave the
                        // dialog open.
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
