/*
 * Shows either a firm's business record or a social organization's record on the same screen.
 * onActivityCreated reads the "id" and "flag" extras and picks one of two loaders; each builds a
 * one-field JSON body through body, shows the loading dialog, posts to its own baseInfo endpoint
 * and, on success code "1" with data, hands the typed result to the matching show method. The
 * dialog is closed on every reply and on error, whichever branch ran.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.BusinessInfoActivity;
import com.elrerel.grid.bean.response.BusinessInfo;
import com.elrerel.grid.bean.response.SocialOrganization;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工商信息 / 组织信息 Presenter. The "flag" extra "no" loads the firm (fId), any other value the
 * social organization (oId), both by the "id" extra.
 */
public class BusinessInfoActivityPresenter extends LifecycleHandler {

    private BusinessInfoActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (BusinessInfoActivity) activity;
        String id = this.activity.getIntent().getStringExtra("id");
        // Exact match only: a null or differently spelled flag, such as "No", takes the
        // organization branch.
        if (TextUtils.equals(this.activity.getIntent().getStringExtra("flag"), "no")) {
            loadBusinessInfo(id);
        } else {
            loadSocialOrganization(id);
        }
    }

    /**
     * Sends the id under fId; the answer is read as BusinessInfo and passed to showBusinessInfo.
     */
    public void loadBusinessInfo(String firmId) {
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/firm/baseInfo")
                .content(body("fId", firmId))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack<BusinessInfo>(BusinessInfo.class) {
            @Override
            public void onResponse(Response<BusinessInfo> response, int id) {
                if (response != null && TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                    activity.showBusinessInfo(response.getData());
                }
                // Called after the check so a rejected or empty answer still removes the dialog.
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
     * Same flow as loadBusinessInfo, but the id goes under oId and the answer is read as
     * SocialOrganization.
     */
    public void loadSocialOrganization(String orgId) {
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/organization/baseInfo")
                .content(body("oId", orgId))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack<SocialOrganization>(SocialOrganization.class) {
            @Override
            public void onResponse(Response<SocialOrganization> response, int id) {
                if (response != null && TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                    activity.showSocialOrganization(response.getData());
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
     * Builds a JSON object with a single key; for example body("fId", "12") gives {"fId":"12"},
     * while a null value leaves the key out and yields {}.
     */
    private static String body(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            // org.json only throws here for a null key, which neither caller passes.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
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
