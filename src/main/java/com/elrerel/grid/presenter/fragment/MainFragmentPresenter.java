/*
 * Loads the home screen's numbers from the server and pushes them into the MainFragment: today's
 * and this week's event counts, the management tile numbers, the web-permission tiles and the
 * video-call red dot. Each load method posts an empty JSON body and handles the reply in a
 * callback. The callback acts only when the reply's success field is "1" and the fragment can
 * still be found and is added. Failed or malformed replies are dropped, so the fragment keeps
 * whatever it showed before. The red-dot state reaches the fragment through refresh, whether it
 * comes from loadRedState or from a caller that already knows it.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.MainCaseNumFour;
import com.elrerel.grid.bean.response.Permission;
import com.elrerel.grid.fragment.MainFragment;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.calrorio.json.JsonUtil;

import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * MainFragment 的 presenter：首页标题的今日/本周事件数、管理格子的数字、网页权限格子和视频通讯红点。
 * 每个回调都先确认 fragment 仍在。
 */
public class MainFragmentPresenter extends LifecycleHandler {
    private static final String HOST = "https://grid-server.example:8443/zhzlApp/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Looked up on every call instead of being kept in a field; every caller treats a null result
     * as nothing to update.
     */
    private MainFragment fragment() {
        return (MainFragment) LifecycleDispatcher.findFragment(this);
    }

    /** 今日新增、本周办结 */
    public void loadWorkSummary() {
        // Sends an empty JSON object as the body, so the server decides what to return for the
        // current session.
        OkHttpUtils.postString().url(HOST + "index/workSummary").mediaType(JSON).content("{}").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            JSONObject data = jo.optJSONObject("data");
                            MainFragment f = fragment();
                            // optString turns a numeric 1 in the JSON into "1" as well, so both
                            // forms pass; fragment and isAdded are checked after parsing because
                            // the reply can arrive after the screen has gone.
                            if (TextUtils.equals(jo.optString("success"), "1") && data != null && f != null && f.isAdded()) {
                                // Missing keys fall back to "0", so the title shows zero counts
                                // rather than blank text.
                                f.showTodayStats(data.optString("today", "0"), data.optString("week", "0"));
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON only prints the stack trace; the
                            // fragment is left unchanged.
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, and the previous numbers stay on screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /** 管理格子的数字，以及网页权限格子 */
    public void loadStatistics() {
        OkHttpUtils.postString().url(HOST + "index/caseNum").mediaType(JSON).content("{}").build()
                .execute(new ResponseCallBack<MainCaseNumFour>(MainCaseNumFour.class) {
                    @Override
                    public void onResponse(Response<MainCaseNumFour> response, int id) {
                        MainFragment f = fragment();
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null
                                && f != null && f.isAdded()) {
                            f.updateCaseNumbers(response.getData());
                        }
                    }
                });
        // Runs alongside the case-number request without waiting for it, so the two parts of the
        // grid can update in either order.
        OkHttpUtils.postString().url(HOST + "index/permissions").mediaType(JSON).content("{}").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            MainFragment f = fragment();
                            if (TextUtils.equals(jo.optString("success"), "1") && f != null && f.isAdded()) {
                                // A missing or non-array data field becomes "[]", so Gson yields
                                // an empty list and setPermissions is still called, clearing the
                                // permission tiles rather than skipping the update.
                                String data = jo.optJSONArray("data") == null ? "[]" : jo.optJSONArray("data").toString();
                                List<Permission> list = JsonUtil.getInstance().getGson().fromJson(data,
                                        new TypeToken<List<Permission>>() { }.getType());
                                f.setPermissions(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /** 视频通讯是否有未读来电 */
    public void loadRedState() {
        OkHttpUtils.postString().url(HOST + "webIm/unReadCall").mediaType(JSON).content("{}").build()
                .execute(new ResponseCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onResponse(Response<Boolean> response, int id) {
                        // getData is checked for null before being passed on, because unboxing a
                        // null Boolean into refresh's boolean parameter would throw.
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                            refresh(response.getData());
                        }
                    }
                });
    }

    /** 推送等处直接给出红点状态 */
    public void refresh(boolean isShow) {
        // Shared by the server reply and by direct callers such as push handling, so both paths
        // use the same fragment check.
        MainFragment f = fragment();
        if (f != null && f.isAdded()) {
            f.setRedState(isShow);
        }
    }

    /**
     * The activity lifecycle hooks required by LifecycleHandler are left empty; this presenter
     * only reacts to its own requests.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
