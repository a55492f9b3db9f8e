/*
 * Shows the audit information of one place on DeletedPlaceReasonActivity. onActivityCreated binds
 * the activity, reads the place id from the "id" intent extra and calls loadAuditInfo at once.
 * loadAuditInfo shows the progress dialog and posts the id as a JSON object. When the success flag
 * is "1", the reply's data goes to showAuditInfo; otherwise the server's error message is toasted.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.place.activity.DeletedPlaceReasonActivity;
import com.elrerel.place.bean.response.PlaceAuditInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletedPlaceReasonActivityPresenter extends LifecycleHandler{
    private DeletedPlaceReasonActivity activity;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        this.activity= (DeletedPlaceReasonActivity) activity;
        Intent intent=this.activity.getIntent();
        // getStringExtra returns null when no id was put in the intent; the value is passed on
        // unchecked.
        String id=intent.getStringExtra("id");
        loadAuditInfo(id);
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

    /**
     * 加载数据
     * @param id 场所ID
     */
    public void loadAuditInfo(String id){
        // The dialog opened here is closed in both the response and the error callback, so any new
        // exit path from the request must also reach closeMyDialog.
        activity.showMyDialog();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(json)
                .url("https://server.example:8443/zhzlApp/place/placeCommon/auditInfo")
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack(PlaceAuditInfo.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PlaceAuditInfo>) response, id);
                    }

                    public void handleResponse(Response<PlaceAuditInfo> response, int id) {
                        activity.closeMyDialog();
                        // Only the success flag is checked here, so showAuditInfo can receive null
                        // data when the server reports success without a payload.
                        if (TextUtils.equals(response.getSuccess(),"1")){
                            activity.showAuditInfo( response.getData());
                        }else{
                            ToastUtil2.show( activity,response.getErrMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error no toast is shown here; the base callback's
                        // handling runs, the trace is printed and the dialog closed.
                        super.onError(call, e, id);
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                });
    }
}
