/*
 * Loads one department level of the address book for a MailListDetailsActivity and lets the user
 * drill into its children. On creation it reads the "id" extra as parentId and calls loadMailList.
 * loadMailList posts {"parentId": parentId} to the depSearch path and passes the result to
 * showVerticalList. loadChildren sends the same request for a chosen id and passes the result to
 * showHorizontalList instead. Both show the progress dialog first and close it on success and on
 * error.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.MailListDetailsActivity;
import com.elrerel.grid.bean.response.MailList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MailListDetailsActivityPresenter extends LifecycleHandler {

    /**
     * Defaults to "" so the request body always carries a parentId string. It is replaced only
     * when the intent has a non-null "id" extra.
     */
    private String parentId = "";
    private MailListDetailsActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast is unconditional, so only a MailListDetailsActivity may use this handler.
        this.activity = (MailListDetailsActivity) activity;
        if (this.activity.getIntent().getStringExtra("id") != null) {
            parentId = this.activity.getIntent().getStringExtra("id");
        }
        loadMailList();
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
     * For example, an intent id of "12" gives the body {"parentId":"12"}; with no extra the body
     * is {"parentId":""}.
     */
    public void loadMailList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString().url("https://grid-server.example:8443/zhzlApp/addressBook/depSearch")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<MailList>>(new Class[]{
                        List.class, MailList.class
                }) {
                    @Override
                    public void onResponse(Response<List<MailList>> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<MailList>> response, int id) {

                        // Only a success flag of "1" with non-null data updates the vertical list.
                        // The dialog closes either way.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<MailList> data = response.getData();
                            if (data != null) {
                                activity.showVerticalList(data);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Does not change parentId, so a later loadMailList reloads the level named by the intent, not
     * this id.
     */
    public void loadChildren(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString().url("https://grid-server.example:8443/zhzlApp/addressBook/depSearch")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<MailList>>(new Class[]{
                        List.class, MailList.class
                }) {
                    @Override
                    public void onResponse(Response<List<MailList>> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<MailList>> response, int id) {

                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<MailList> data = response.getData();
                            // Null data leaves the horizontal list unchanged, and the dialog still
                            // closes below.
                            if (data != null) {
                                activity.showHorizontalList(data);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

}
