/*
 * Presenter for the important work detail screen. On creation it reads the message id and the
 * isMessage flag from the launching intent and immediately loads that message's details with a GET
 * request. The activity's progress dialog stays up until either callback closes it. A successful,
 * non-null result is passed to activity.showNotice.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ImportantWorkDetailActivity;
import com.elrerel.grid.bean.response.NoticeDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class ImportantWorkDetailActivityPresenter extends LifecycleHandler {

    private ImportantWorkDetailActivity activity;
    private String messageId = "";
    private boolean isMessage = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Cast without a type check, so this presenter must be attached only to an
        // ImportantWorkDetailActivity or creation throws.
        this.activity = (ImportantWorkDetailActivity) activity;
        messageId = activity.getIntent().getStringExtra("id");
        // isMessage defaults to false when the intent has no such extra.
        isMessage = activity.getIntent().getBooleanExtra("isMessage", false);
        loadNoticeDetail();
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

    private void loadNoticeDetail() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("id", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.showMyDialog();
        // The id travels as the id query parameter of the GET URL.
        OkHttpUtils
                .get()
                .url("https://grid-api.example:8443/zhzlApp/portal/portal/getMsgDetails?")
                .addParams("id", messageId)
                .build()
                .execute(new ResponseCallBack<NoticeDetail>(NoticeDetail.class) {
                    @Override
                    public void onResponse(Response<NoticeDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            NoticeDetail noticeDetail = response.getData();
                            if (noticeDetail != null) {
                                activity.showNotice(noticeDetail);
                            }
                        }
                        // Closed after the success check, so the dialog is dismissed even when
                        // success is not "1" or the data is null.
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The failure path closes the dialog as well, after the base class handles
                        // the error.
                        activity.closeMyDialog();
                    }
                });
    }


}
