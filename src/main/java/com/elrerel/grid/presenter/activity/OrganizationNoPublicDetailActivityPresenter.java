/*
 * Loads the detail record for either a non-public enterprise or a social organization and binds it
 * to the detail activity. onActivityCreated stores the activity together with the "id", "flag" and
 * "placeResidenceCode" intent extras. onActivityResumed then picks one request, but only when
 * placeResidenceCode is empty: flag "NoPublic" posts {"fId": id} to the firm endpoint, and any
 * other flag posts {"oId": id} to the organization endpoint. Because the request runs on every
 * resume, coming back to the screen fetches the record again.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.OrganizationNoPublicDetailActivity;
import com.elrerel.grid.bean.response.FirmBaseInfo;
import com.elrerel.grid.bean.response.SocialOrganization;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织非公企事业、社会组织 详情
 */
public class OrganizationNoPublicDetailActivityPresenter extends LifecycleHandler {
    /**
     * Assigned only when the created activity is an OrganizationNoPublicDetailActivity; the
     * response callbacks dereference it.
     */
    private OrganizationNoPublicDetailActivity activity;
    private String flag = "";
    /**
     * The record key, sent as fId or oId depending on which of the two loads runs.
     */
    private String id;

    /**
     * A non-empty value turns off both loads in onActivityResumed.
     */
    private String placeResidenceCode;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The instanceof guard means any other created activity leaves all four fields unchanged.
        if (activity instanceof OrganizationNoPublicDetailActivity) {
            this.activity = (OrganizationNoPublicDetailActivity) activity;
            id = this.activity.getIntent().getStringExtra("id");
            flag = this.activity.getIntent().getStringExtra("flag");
            placeResidenceCode = this.activity.getIntent().getStringExtra("placeResidenceCode");

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The check runs on every resume, so a non-empty code suppresses loading each time the
        // screen returns to the foreground.
        if (TextUtils.isEmpty(placeResidenceCode)) {
            // Only the exact string "NoPublic" selects the firm request; every other flag value
            // goes to the social organization request.
            if (flag.equals("NoPublic")) {
                loadFirmBaseInfo();
            } else {
                loadSocialOrganization();
            }
        }

    }

    /**
     * 加载非公企业，事业单位基础信息
     */
    public void loadFirmBaseInfo() {
        //data:{"fId":"企业ID"}
        JSONObject requestData = new JSONObject();
        try {
            // The key fId matches the request shape shown in the comment above; a JSONException is
            // only printed, and the request is still sent.
            requestData.put("fId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/firm/baseInfo")
                .content(requestData.toString())
                .build()
                .execute(new ResponseCallBack(FirmBaseInfo.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<FirmBaseInfo>) response, id);
                    }

                    // Unlike the social organization path, there is no null check here, so
                    // bindFirmInfo receives the data even when it is null.
                    public void handleResponse(Response<FirmBaseInfo> response, int id) {

                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            FirmBaseInfo data = response.getData();
                            activity.bindFirmInfo(data);
                        }
                    }

                    // The error is passed to the base handling and then printed; no dialog is
                    // involved, so nothing needs closing.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 加载社会服务组织基础信息
     */
    public void loadSocialOrganization() {
        JSONObject requestData = new JSONObject();
        try {
            // Social organizations are keyed by oId rather than fId.
            requestData.put("oId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/organization/baseInfo")
                .content(requestData.toString())
                .build()
                .execute(new ResponseCallBack(SocialOrganization.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<SocialOrganization>) response, id);
                    }

                    public void handleResponse(Response<SocialOrganization> response, int id) {

                        // The record is bound only when success is "1" and the data is non-null;
                        // otherwise the screen keeps its current content.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            SocialOrganization data = response.getData();
                            if (data != null) {
                                activity.bindSocialInfo(data);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The lifecycle callbacks below are left empty.
     */
    @Override
    public void onActivityStarted(Activity activity) {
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
