/*
 * Presenter for a screen fragment that POSTs a JSON query for one page of firm or place check
 * records and gives each successful, non-null result to the fragment. Only onActivityCreated does
 * work among the lifecycle callbacks: it finds the fragment that the response handler later uses,
 * so it must run before any loadFirmList reply arrives.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.CheckInfo;
import com.elrerel.grid.fragment.PeopleChooseScreenFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleChooseScreenFragmentNewPresenter extends LifecycleHandler {
    private PeopleChooseScreenFragment view;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        view = (PeopleChooseScreenFragment) LifecycleDispatcher.findFragment(this);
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
     * Asks for a page of at most 10 records. When loadmore is false the offset is forced to 0
     * whatever was passed, e.g. loadmore false with 30 sends offset "0", while loadmore true with
     * 30 sends "30".
     */
    public void loadFirmList(String firmType, String typeChild, boolean loadmore, int fromPosition) {
        Log.d("grid_dev", "getData " + firmType + " - " + typeChild);
        if (!loadmore) {
            fromPosition = 0;
        }
        JSONObject postJson = new JSONObject();
        try {
            //场所单独处理
            if (TextUtils.equals("3", firmType) && TextUtils.equals("0", typeChild)) {
                // Type "3" with child "0" is sent as place type "4"; any other pair is sent
                // unchanged.
                postJson.put("placeType", "4");
            } else {
                postJson.put("placeType", firmType);
            }
            postJson.put("placeSubType", typeChild);
            postJson.put("offset", fromPosition + "");
            postJson.put("limit", "10");
        } catch (JSONException e) {
            // A failure here does not stop the request, which goes out with whatever fields were
            // already put.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid-app.example:8443/zhzlApp/check/firmlist")
                .content(postJson.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(CheckInfo.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<CheckInfo>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors go only to the base callback; the fragment is not told.
                        super.onError(call, e, id);
                    }

                    public void handleResponse(Response<CheckInfo> result, int id) {
                        if (TextUtils.equals(result.getSuccess(), "1")) {
                            CheckInfo res = result.getData();
                            // Null data, or a success flag other than "1", leaves the fragment as
                            // it is. The request's firmType, typeChild and loadmore go back with
                            // the result so the fragment can tell which query it answers.
                            if (res != null) {
                                view.showResult(res, firmType, typeChild, loadmore);
                            }
                        }
                    }
                });
    }
}
