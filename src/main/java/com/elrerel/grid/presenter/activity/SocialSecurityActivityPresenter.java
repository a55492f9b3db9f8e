/*
 * Loads social-insurance details for an entity whose id arrives in the intent. The "flag" extra
 * picks the request: "social" posts {"oId": id} to the organization endpoint, and any other value
 * posts {"fId": id} to the firm endpoint. Each request shows the activity's progress dialog and
 * binds the parsed data only when success is "1" and the data is non-null. The dialog is closed on
 * both the response and the error path. The activity and id must be set in onActivityCreated
 * before either load runs, since both read them.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.SocialSecurityActivity;
import com.elrerel.grid.bean.response.SocialInfo;
import com.elrerel.grid.bean.response.socialSecurity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialSecurityActivityPresenter extends LifecycleHandler {

    private SocialSecurityActivity activity;
    /**
     * The empty defaults are overwritten by the intent extras in onActivityCreated.
     */
    private String id = "";
    private String flag = "";
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (SocialSecurityActivity)activity;
        this.id = this.activity.getIntent().getStringExtra("id");
        this.flag = this.activity.getIntent().getStringExtra("flag");
        // Only an exact, case-sensitive "social" selects the organization request; every other
        // flag value takes the firm request.
        if(flag.equals("social")){
            loadSocialInfo();
        }else {
            loadSocialSecurity();
        }
    }
    /**
     * 查询社保信息
     */
    public void loadSocialSecurity(){
        // The body is a single-key object, for example {"fId":"42"} for id "42".
        JSONObject jsondata=new JSONObject();
        try {
            jsondata.put("fId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Showing the dialog here is balanced by closeMyDialog in both callbacks below.
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/firm/firmJyqkSbxx").content(jsondata.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().
                execute(new ResponseCallBack<socialSecurity>(socialSecurity.class) {
                    @Override
                    public void onResponse(Response<socialSecurity> r, int id) {
                        if (TextUtils.equals(r.getSuccess(),"1")) {
                            socialSecurity data = r.getData();
                            if (data != null) {
                                activity.bindSocialSecurity(data);
                            }
                        }
                        // Runs whether or not the data was bound, so a failed or empty result
                        // still dismisses the dialog.
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }
    /**
     * Private and reached only through the "social" flag in onActivityCreated; the body uses the
     * key "oId" instead of "fId".
     */
    private void loadSocialInfo(){
        final JSONObject jsondata=new JSONObject();
        try {
            jsondata.put("oId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/organization/orgZcxxSbxx").content(jsondata.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().
                execute(new ResponseCallBack<SocialInfo>(SocialInfo.class) {
                    @Override
                    public void onResponse(Response<SocialInfo> r, int id) {
                        if (TextUtils.equals(r.getSuccess(),"1")) {
                            SocialInfo data = r.getData();
                            if (data != null) {
                                activity.bindSocialInfo(data);
                            }
                        }
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The remaining lifecycle callbacks do nothing in this presenter.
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


}
