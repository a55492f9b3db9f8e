/*
 * Keeps the phone and code from the launching intent in fields at creation and later sends them
 * with the new password as one JSON POST. A successful reply triggers nothing here; only a reply
 * whose success field is not "1", or a network error, produces a toast, so the presenter never
 * touches the activity after creation.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.app.BaseApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * SetPSWActivity 的 presenter：找回密码的最后一步，以 ForgetActivity 校验过的手机号和验证码
 * （intent 的 "phone"、"code"）提交新密码（user/resetPassword）。页面随即跳到成功页，
 * 失败时以应用上下文提示。
 */
public class SetPSWActivityPresenter extends LifecycleHandler {
    /**
     * Both are read once in onActivityCreated; if resetPassword ran first or an extra is missing,
     * the key is left out of the body, since org.json drops null values.
     */
    private String phone;
    private String code;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        phone = activity.getIntent().getStringExtra("phone");
        code = activity.getIntent().getStringExtra("code");
    }

    public void resetPassword(String password) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("phone", phone);
            jo.put("code", code);
            jo.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid-server.example:8443/zhzlApp/user/resetPassword")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jo.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject r = new JSONObject(response);
                            // optString returns "" for a missing field, so a reply without success
                            // counts as a failure; errMsg falls back to the default text when
                            // absent.
                            if (!TextUtils.equals(r.optString("success"), "1")) {
                                ToastUtil2.showToast(BaseApp.getInstance(), r.optString("errMsg", "密码重置失败"));
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON lands here and only prints the trace;
                            // the user sees no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil2.showToast(BaseApp.getInstance(), "网络异常，密码未重置");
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
