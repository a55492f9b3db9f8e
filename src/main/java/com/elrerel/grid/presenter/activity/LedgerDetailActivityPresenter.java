/*
 * Fetches one ledger entry by id and hands it to the screen for display. onActivityCreated stores
 * the screen, so loadLedgerDetail may only be called after it. The request posts a JSON body
 * holding just the id and shows a progress dialog until the call ends.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.LedgerDetailActivity;
import com.elrerel.grid.bean.response.LedgerDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LedgerDetailActivityPresenter extends LifecycleHandler {

    private LedgerDetailActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = ((LedgerDetailActivity) activity);
    }

    public void loadLedgerDetail(String id) {

        // A JSONException here is only printed; the body then lacks the id, but the request is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid-app.example:8443/zhzlApp/ledger/ledgerInfo/getLedger")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<LedgerDetail>(LedgerDetail.class) {
                    @Override
                    public void onResponse(Response<LedgerDetail> model, int id) {
                        // A flag other than "1", or a null data object, leaves the screen
                        // unchanged and shows no message.
                        if (TextUtils.equals(model.getSuccess(), "1")) {
                            LedgerDetail detail = model.getData();
                            if (detail != null) {
                                activity.showDetail(detail);
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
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
