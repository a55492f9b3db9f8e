/*
 * Drives the CustomIndexActivity screen: as soon as the activity is created it records the
 * intent's "typeId" extra and requests the matching item list, then offers add and delete requests
 * that reuse that same typeId. Every request is a JSON POST whose outcome is shown through the
 * activity's toasts, loading dialog, result code and item list. The dialog is opened before each
 * send and closed from both the response and error callbacks. A success value of "1" is the only
 * reply treated as accepted.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.CustomIndexActivity;
import com.elrerel.grid.bean.response.CustomIndex;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomIndexActivityPresenter extends LifecycleHandler {
    /**
     * Set once in onActivityCreated and shared by addCustomItem and loadMyCustomItems, so both
     * always address the type the screen was opened with.
     */
    private String typeId;
    private CustomIndexActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires this handler to be attached to a CustomIndexActivity; other activity
        // types throw ClassCastException.
        this.activity = (CustomIndexActivity) activity;
        typeId = this.activity.getIntent().getStringExtra("typeId");
        // Must come after typeId is read, since the list request sends it; reversing the two lines
        // would send a null typeId and leave that key out of the body.
        loadMyCustomItems();
    }

    /**
     * 添加一个自定义事件
     */
    public void addCustomItem(String content) {
        JSONObject json = new JSONObject();
        try {
            // With typeId "5" and content "note", the body holds typeId "5" and content "note"; a
            // null content drops its key.
            json.put("typeId", typeId);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/addCustomItem")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {
                    @Override
                    public void onResponse(Response<Object> response, int id) {
                        // A null or non-"1" success value takes the failure branch, since
                        // TextUtils.equals compares null-safely.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // Flags the result as OK so the caller can refresh once this screen
                            // finishes.
                            activity.setResult(Activity.RESULT_OK);
                            ToastUtil2.show(activity.context, "添加成功");
                            activity.clearInput();
                        } else {
                            ToastUtil2.show(activity.context, "添加失败");
                        }

                        // Runs after either branch, so the dialog is dismissed for accepted and
                        // rejected adds alike.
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
     * 删除自定义事件
     */
    public void deleteCustomItem(String id) {
        // The reply is read from the raw string by hand, with no typed callback.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid.example:8443/zhzlApp/check/deleteCustomItem")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing so an empty or unparseable body still closes
                        // the dialog.
                        activity.closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String success = object.optString("success");
                                // optString returns an empty string for an absent key, so a
                                // rejection without errMsg shows an empty toast.
                                String errMsg = object.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(activity, "删除成功");
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.clearInput();
                                } else {
                                    ToastUtil2.show(activity, errMsg);
                                }
                            } catch (Exception e) {
                                // Unparseable replies are only logged; the screen gets no toast
                                // and no result change.
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }


    /**
     * 我的自定义事件列表
     */
    public void loadMyCustomItems() {
        JSONObject json = new JSONObject();
        try {
            // Uses the stored typeId, so the list always matches the type passed in the launching
            // intent.
            json.put("typeId", typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/myCustomItems")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<CustomIndex>>(List.class, CustomIndex.class) {

                    @Override
                    public void onResponse(Response<List<CustomIndex>> response, int id) {
                        activity.closeMyDialog();
                        // Items reach setItems only when success is "1" and data is non-null; any
                        // other reply shows the server's errMsg.
                        if (TextUtils.equals("1", response.getSuccess())) {
                            if (response != null && response.getData() != null) {
                                activity.setItems(response.getData());
                            } else {
                                ToastUtil2.show(activity, response.getErrMsg());
                            }
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });

    }

    /**
     * The other lifecycle hooks do nothing, so the activity reference and typeId stay as set in
     * onActivityCreated.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
