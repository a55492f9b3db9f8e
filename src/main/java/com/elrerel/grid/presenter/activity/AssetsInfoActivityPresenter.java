/*
 * When the activity is created, its "id" extra is posted as fId in a JSON body to the firm asset
 * list endpoint, with a loading dialog shown for the length of the call. The callback is built
 * from List.class and AssetsInfo.class, so the answer arrives as a plain Object and is cast to a
 * response holding a list of AssetsInfo. Only a success code of "1" with data reaches the
 * activity; the dialog is closed on any answer and on error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.AssetsInfoActivity;
import com.elrerel.grid.bean.response.AssetsInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产信息 Presenter: loads the yearly asset records of the firm named by the "id" extra.
 */
public class AssetsInfoActivityPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated; loadAssetsInfo dereferences it, so it must not run before that.
     */
    private AssetsInfoActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (AssetsInfoActivity) activity;
        loadAssetsInfo(this.activity.getIntent().getStringExtra("id"));
    }

    public void loadAssetsInfo(String firmId) {
        JSONObject json = new JSONObject();
        try {
            // A missing extra gives a null value, which org.json treats as removing the key, so
            // the body becomes {} rather than failing.
            json.put("fId", firmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/firm/firmJyqkZcxxList")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, AssetsInfo.class) {
            @Override
            public void onResponse(Object response, int id) {
                Response<List<AssetsInfo>> r = (Response<List<AssetsInfo>>) response;
                // setAssetsList needs a non-null list.
                if (r != null && TextUtils.equals(r.getSuccess(), "1") && r.getData() != null) {
                    activity.setAssetsList(r.getData());
                }
                // Closed outside the check so a failed or empty answer still dismisses the dialog.
                activity.closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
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
