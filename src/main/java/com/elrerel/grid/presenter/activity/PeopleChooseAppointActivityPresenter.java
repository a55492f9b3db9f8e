/*
 * Loads candidate people for an event from check/queryForZb and passes them to the choose-appoint
 * activity. loadPeople requests the first page (offset "0", limit "10") and binds the result with
 * bindPeople. loadPeoplePage requests a caller-given offset, binds the result with
 * bindPeopleAppoint, and ignores new calls while its own request is pending. Both methods show the
 * activity's dialog before sending and close it on response and on error. When isSearch is true,
 * keywordType is included and deptId is sent as an empty string.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleChooseAppointActivity;
import com.elrerel.grid.bean.response.EventPeople;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员
 */
public class PeopleChooseAppointActivityPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated; both load methods use it to show and close the dialog and to bind
     * results.
     */
    private PeopleChooseAppointActivity activity;
    /**
     * True from the start of a loadPeoplePage request until its callback runs; loadPeople neither
     * reads nor changes it.
     */
    private boolean loading;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleChooseAppointActivity) activity;
    }

    /**
     * 查询主责单位Url path: check/queryForZb
     *
     * @param eId          事件id
     * @param keywordType  关键字类型
     * @param deptId       查询部门
     * @param keyword      关键字
     * @param isSearch     是否使用关键字查询
     */
    public void loadPeople(String eId, String keywordType, String deptId, String keyword, boolean isSearch) {
        JSONObject requestData = new JSONObject();
        try {

            // The deptId written here is replaced by the second put below, so the value that is
            // sent is whatever deptId holds at that point.
            requestData.put("eId", eId);
            requestData.put("deptId", deptId);
            if (isSearch) {
                requestData.put("keywordType", keywordType);
                // For a keyword search, the request carries keywordType and an empty deptId
                // instead of the given department.
                deptId = "";
            }
            requestData.put("deptId", deptId);
            requestData.put("keyword", keyword);
            // The first page always starts at offset "0" with ten rows; the numbers are sent as
            // strings.
            requestData.put("offset", "0");
            requestData.put("limit", "10");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is closed in both onError and handleResponse below.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/check/queryForZb")
                .content(requestData.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(EventPeople.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<EventPeople>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base error handling, the dialog is closed; the list keeps
                        // whatever it showed before.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<EventPeople> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            EventPeople data = response.getData();
                            if (data != null) {
                                activity.bindPeople(data);
                            }

                        }
                        // The dialog is closed whether or not success is "1".
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * 查询主责单位Url path: check/queryForZb
     *
     * @param eId          事件id
     * @param keywordType  关键字类型
     * @param deptId       查询部门
     * @param keyword      关键字
     * @param offset       当前的位置
     * @param isSearch     是否使用关键字
     */
    public void loadPeoplePage(String eId, String keywordType, String deptId, String keyword, String offset, boolean isSearch) {
        // A second call while a page request is pending returns right away and sends nothing.
        if (loading) {
            return;
        }
        loading = true;
        JSONObject requestData = new JSONObject();
        try {

            requestData.put("eId", eId);
            requestData.put("deptId", deptId);
            if (isSearch) {
                requestData.put("keywordType", keywordType);
                deptId = "";
            }
            requestData.put("deptId", deptId);
            requestData.put("keyword", keyword);
            // The offset comes from the caller as a string; with limit 10, the caller chooses
            // which block of ten rows to request.
            requestData.put("offset", offset);
            requestData.put("limit", "10");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/check/queryForZb")
                .content(requestData.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(EventPeople.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<EventPeople>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        // Resetting the flag on error lets a later page request go through.
                        loading = false;
                    }

                    public void handleResponse(Response<EventPeople> response, int id) {
                        // The flag is reset first, before the success check, so a reply that is
                        // not "1" still allows the next page request.
                        loading = false;
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            EventPeople data = response.getData();
                            if (data != null) {
                                // Page results go to bindPeopleAppoint, while the first page from
                                // loadPeople goes to bindPeople.
                                activity.bindPeopleAppoint(data);
                            }

                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The lifecycle callbacks below are empty because nothing is held that must be released or
     * saved.
     */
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
