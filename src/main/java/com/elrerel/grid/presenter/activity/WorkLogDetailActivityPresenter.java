/*
 * Drives the work-log detail screen. onActivityCreated stores the activity and the record id from
 * the "id" intent extra, which loadDetail and deleteRecord then read. Each of them posts {"id":
 * recordId} as JSON, shows a progress dialog first, and closes it in every response and error
 * path. loadDetail binds the record only when success is "1" and data is present. deleteRecord
 * calls finishWithToast on every response, passing true only for success. Neither method may run
 * before onActivityCreated.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.WorkLogDetailActivity;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.bean.response.WorkRecordDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLogDetailActivityPresenter extends LifecycleHandler {

    private String recordId = "";
    private WorkLogDetailActivity logActivity;

    public WorkLogDetailActivityPresenter() {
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

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast assumes the presenter is only attached to a WorkLogDetailActivity.
        logActivity = (WorkLogDetailActivity) activity;
        // A missing extra leaves recordId null, and org.json then omits the "id" key from both
        // request bodies.
        recordId = logActivity.getIntent().getStringExtra("id");
    }

    public void deleteRecord() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logActivity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/workRecord/update")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(Success.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleDelete((Response<Success>) response, id);
                    }

                    public void handleDelete(Response<Success> response, int id) {
                        // Three outcomes: "1" gives true with the fixed success text; otherwise
                        // the server's validation message is used when present (success "0" with
                        // message "x" gives false, "x"); otherwise the fixed failure text.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            logActivity.finishWithToast(true, "删除成功");
                        } else if (response.getData() != null && !TextUtils.isEmpty(response.getData().getValidaionMessage())) {
                            logActivity.finishWithToast(false, response.getData().getValidaionMessage());
                        } else {
                            logActivity.finishWithToast(false, "删除失败");
                        }
                        // closeMyDialog runs after finishWithToast in every branch.
                        logActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A network error closes the dialog without calling finishWithToast, so
                        // the screen is not given a result.
                        logActivity.closeMyDialog();
                    }
                });
    }

    public void loadDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logActivity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/workRecord/detail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(WorkRecordDetail.class) {
                    public void handleDetail(Response<WorkRecordDetail> response, int id) {
                        // Non-"1" success or null data leaves the screen unbound but still closes
                        // the dialog below.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            WorkRecordDetail detail = response.getData();
                            if (detail != null) {
                                logActivity.bindDetail(detail);
                            }
                        }

                        logActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        logActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The cast matches the WorkRecordDetail.class given to the callback.
                        handleDetail((Response<WorkRecordDetail>) response, id);
                    }
                });
    }
}
