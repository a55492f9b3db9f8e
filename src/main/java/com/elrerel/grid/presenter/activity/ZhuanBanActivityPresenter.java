/*
 * Serves a lifecycle-driven screen that searches for people to hand an event to, via a single
 * query endpoint. `onActivityCreated` stores the activity, and every other lifecycle callback is
 * empty. The stored activity is used by both query methods, so they must be called only after it
 * is set. `queryPeople` always asks for the first ten results and passes them to `showPeople`.
 * `queryPeoplePage` takes a caller-given offset and passes results to `refreshPeople`, using the
 * `loading` flag to drop calls made while a page request is still pending.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ZhuanBanActivity;
import com.elrerel.grid.bean.response.EventPeople;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanBanActivityPresenter extends LifecycleHandler{
    private ZhuanBanActivity activity;
    /**
     * Only `queryPeoplePage` reads or writes this flag, so a `queryPeople` call can overlap a page
     * request.
     */
    private boolean loading;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (ZhuanBanActivity) activity;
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

    public void queryPeople(String eId, String keywordType, String deptId, String keyword, boolean isLead) {
        // offset:0，limit:10
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eId", eId);
            // The second put of deptId below replaces this one. For example, with `isLead` true
            // and deptId "42" the body carries deptId "" plus keywordType. With `isLead` false it
            // carries deptId "42" and no keywordType.
            jsonObject.put("deptId", deptId);
            if(isLead){
                jsonObject.put("keywordType", keywordType);
                deptId = "";
            }
            jsonObject.put("deptId", deptId);
            jsonObject.put("keyword", keyword);
            // Offset and limit are sent as strings, "0" and "10", rather than numbers.
            jsonObject.put("offset", "0");
            jsonObject.put("limit", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/event/queryForZb")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(EventPeople.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResult((Response<EventPeople>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The superclass handler runs first, then the dialog is closed; no message
                        // is shown here.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResult(Response<EventPeople> response, int id) {

                        // A success value other than "1" or a null data object leaves the list
                        // unchanged without notice, but the dialog still closes.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            EventPeople eventPeople = response.getData();
                            if(eventPeople != null){
                               activity.showPeople(eventPeople);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }
    public void queryPeoplePage(String eId, String keywordType, String deptId, String keyword, String offset, boolean isLead) {
        // limit:10
        if(loading){
            return;
        }
        // Set before the body is built, and cleared only in `handleResult` or `onError`; if
        // neither callback runs, every later page call is ignored.
        loading = true;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eId", eId);
            jsonObject.put("deptId", deptId);
            if(isLead){
                jsonObject.put("keywordType", keywordType);
                deptId = "";
            }
            jsonObject.put("deptId", deptId);
            jsonObject.put("keyword", keyword);
            // The caller supplies the offset as a string, paired with the fixed limit of "10".
            jsonObject.put("offset", offset);
            jsonObject.put("limit", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/event/queryForZb")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(EventPeople.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResult((Response<EventPeople>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        loading = false;
                    }

                    public void handleResult(Response<EventPeople> response, int id) {
                        // Cleared before the success check, so a rejected response still allows
                        // the next page request.
                        loading = false;
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            EventPeople eventPeople = response.getData();
                            if(eventPeople != null){
                                activity.refreshPeople(eventPeople);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }
}
