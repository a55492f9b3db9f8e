/*
 * Fetches one notice for its detail screen as soon as the screen is created. onActivityCreated
 * reads the notice id and an "isMessage" flag from the launching intent. loadNoticeDetail then
 * sends the id as a query parameter in a GET request while the screen's progress dialog is shown.
 * A successful reply that carries data is passed to showDetail.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.NoticeDetailActivity;
import com.elrerel.grid.bean.response.NoticeDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class NoticeDetailActivityPresenter extends LifecycleHandler {
    private NoticeDetailActivity activity;
    /**
     * Overwritten by the intent extra before the request is made, and null if that extra is
     * absent.
     */
    private String noticeId = "";
    /**
     * Stays false when the launching intent has no "isMessage" extra.
     */
    private boolean fromMessage = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (NoticeDetailActivity)activity;
        noticeId = this.activity.getIntent().getStringExtra("id");
        fromMessage = this.activity.getIntent().getBooleanExtra("isMessage",false);
        loadNoticeDetail();
    }

    private void loadNoticeDetail() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        // The id travels in the URL query through addParams, not in a request body.
        OkHttpUtils.get()
                .url("https://grid-app.example:8443/zhzlApp/portal/portal/getMsgDetails?")
                .addParams("id", noticeId)
                .build()
                .execute(new ResponseCallBack<NoticeDetail>(NoticeDetail.class) {
                    @Override
                    public void onResponse(Response<NoticeDetail> response, int id) {
                        handleNoticeResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base class's error handling runs before the dialog is closed.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleNoticeResponse(Response<NoticeDetail> response, int id){
                        // The dialog closes after every response, whatever its outcome. The error
                        // callback closes it when the request fails.
                        if(TextUtils.equals(response.getSuccess(), "1")){
                            NoticeDetail detail = response.getData();
                            if(detail != null) {
                                // Skipped when the server reports success but sends no data, so
                                // the screen shows nothing new.
                                activity.showDetail(detail);
                            }
                        }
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
