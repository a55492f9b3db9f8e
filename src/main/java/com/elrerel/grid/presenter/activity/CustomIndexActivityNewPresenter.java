/*
 * Sends add, delete and list requests for custom items to the server as JSON POST bodies and
 * reports each outcome back to the CustomIndexActivityNew it is bound to. onActivityCreated must
 * run first, because it stores the activity that every request method then uses for the loading
 * dialog, toasts, result code and item list. Each request shows the dialog before sending and
 * closes it from both the response and the error callback. A success value of "1" marks a request
 * as accepted.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.CustomIndexActivityNew;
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

public class CustomIndexActivityNewPresenter extends LifecycleHandler {
    /**
     * Read from the launching intent's "typeId" extra; the request methods below take their values
     * as parameters instead.
     */
    private String typeId;
    private CustomIndexActivityNew activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast assumes this handler is attached only to a CustomIndexActivityNew; any other
        // activity type throws ClassCastException here.
        this.activity = (CustomIndexActivityNew) activity;
        typeId = this.activity.getIntent().getStringExtra("typeId");
    }

    /**
     * 添加一个自定义事件
     */
    public void addCustomItem(String content, String typeId, String passValue) {
        // The typeId parameter, not the field, goes into the body: content "a", typeId "3" and
        // passValue "b" give a body with those three keys and values. A null argument leaves its
        // key out of the JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("typeId", typeId);
            json.put("content", content);
            json.put("passValue", passValue);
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
                        // TextUtils.equals is null-safe, so a missing success value counts as
                        // failure, as does any value other than "1".
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // Marks the result as OK so the screen that started this one can tell,
                            // once it finishes, that the items changed.
                            activity.setResult(Activity.RESULT_OK);
                            ToastUtil2.show(activity.context, "添加成功");
                            activity.clearInput();
                        } else {
                            ToastUtil2.show(activity.context, "添加失败");
                        }

                        // Placed after both toast branches so the dialog closes whether the add
                        // was accepted or rejected.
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
        // Only the item id is sent, and the reply is parsed by hand from the raw string rather
        // than through a typed callback.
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
                        // Closed before parsing so that an empty body or a JSON parse failure
                        // still dismisses the dialog.
                        activity.closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // optString yields an empty string when the key is absent, so a
                                // rejection without errMsg shows an empty toast.
                                String success = object.optString("success");
                                String errMsg = object.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(activity, "删除成功");
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.clearInput();
                                } else {
                                    ToastUtil2.show(activity, errMsg);
                                }
                            } catch (Exception e) {
                                // A malformed body is only logged; no toast is shown and the
                                // result code is left unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }


    /**
     * 我的自定义事件列表
     */
    public void loadMyCustomItems(String personId) {
        JSONObject json = new JSONObject();
        try {
            // The personId argument is sent under the key "typeId".
            json.put("typeId", personId);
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
                        // Only a success of "1" together with non-null data reaches setItems;
                        // every other reply shows the server's errMsg instead.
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
     * The remaining lifecycle hooks have empty bodies, so pausing, stopping, saving state or
     * destroying the activity leaves the stored activity and typeId as they are.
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
