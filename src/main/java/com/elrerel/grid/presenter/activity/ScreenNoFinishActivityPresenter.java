package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.ScreenNoFinishActivity;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenNoFinishActivityPresenter extends LifecycleHandler {
    private ScreenNoFinishActivity screen;
    private String id;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.screen = (ScreenNoFinishActivity) activity;
        // A missing extra leaves id null, and Android's JSONObject.put then drops the key, so the
        // body becomes {}.
        id = screen.getIntent().getStringExtra("id");
        loadTaskDetail();
    }

    public void loadTaskDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opened before the request starts. Both the response handler and onError close it, so
        // none of the outcomes leaves it showing.
        screen.showMyDialog();
        OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/check/todoTaskDetail")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(TodoTaskDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleTaskDetailResponse((Response<TodoTaskDetail>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The base handler runs first, then the dialog is closed.
                screen.closeMyDialog();
            }

            public void handleTaskDetailResponse(Response<TodoTaskDetail> response, int id) {

                // When the flag isn't "1" or the data is null, nothing is shown, but the dialog is
                // still closed below.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    TodoTaskDetail todoDetail = response.getData();
                    if (todoDetail != null) {
                        screen.showTaskDetail(todoDetail);
                    }
                }
                // Runs after showTaskDetail when there is data, and on its own otherwise.
                screen.closeMyDialog();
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
