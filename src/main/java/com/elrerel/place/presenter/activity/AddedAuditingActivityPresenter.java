/*
 * Loads the audit information for one record and passes it to the AddedAuditingActivity it is
 * bound to. onActivityCreated stores the activity. createAuditInfo needs that activity to be set
 * already. It shows a progress dialog, posts the id as JSON and routes the reply. A success flag
 * of "1" with data fills the screen, and any other reply toasts the server's message. On a
 * transport error the base handler runs, the trace is printed and the dialog is closed.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.place.activity.AddedAuditingActivity;
import com.elrerel.place.bean.response.PlaceAddedAudit;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AddedAuditingActivityPresenter extends LifecycleHandler{
    /**
     * Set only in onActivityCreated and dereferenced by every later call, so createAuditInfo must
     * not run before the activity has been created.
     */
    AddedAuditingActivity activity;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity= (AddedAuditingActivity) activity;
    }

    /**
     * The remaining lifecycle callbacks do nothing, and the activity field is not cleared when the
     * activity is destroyed.
     */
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

    /**
     * 获取审核信息
     * @param id
     */
    public void createAuditInfo(String id) {
        activity.showMyDialog();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject=new JSONObject();
        try {
            // The body is a one-key object such as {"id":"42"}; if put throws, the trace is
            // printed and the request is still sent.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/place/placeCommon/createAuditInfo")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack(PlaceAddedAudit.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceAddedAudit>) response, id);
                    }

                    public void handleResponse(Response<PlaceAddedAudit> response, int id) {
                        activity.closeMyDialog();
                        // TextUtils.equals is null-safe, so a missing success flag counts as
                        // failure and reaches the toast branch, as does success "1" with null
                        // data.
                        if (TextUtils.equals(response.getSuccess(),"1") && response.getData()!=null){
                            activity.fillAuditInfo(response.getData());
                        }else{
                            ToastUtil2.show( activity,response.getErrMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                });
    }
}
