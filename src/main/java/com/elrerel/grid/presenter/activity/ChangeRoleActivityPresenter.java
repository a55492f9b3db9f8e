/*
 * Presenter for the role-switch screen, which keeps the activity it is created with and sends a
 * GET that switches the account's current user. If the success flag is "1", the activity returns
 * to the main screen; any other reply shows the server's error text. The dialog is closed on both
 * of those paths and on a network error. onActivityCreated must assign the activity before
 * changeAccountUser is called.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.ChangeRoleActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;

public class ChangeRoleActivityPresenter extends LifecycleHandler {
    /**
     * Set in onActivityCreated and read by every callback below, so it must be assigned before a
     * request is sent.
     */
    ChangeRoleActivity activity;

    @Override
    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        activity = (ChangeRoleActivity) act;
    }

    /**
     * 切换用户场景或者角色
     */
    public void changeAccountUser(String userId) {
        // userId goes as a query parameter; the payload is parsed only as a plain Object, because
        // just the success flag and error message are read.
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/accountUsers/changeAccountUser")
                .addParams("userId", userId)
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {

                    @Override
                    public void onResponse(Response<Object> responseStr, int arg1) {
                        handleResponse((Response) responseStr, arg1);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // Runs the base callback's error handling first, then closes the dialog.
                        super.onError(arg0, arg1, arg2);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Object> responseStr, int arg1) {
                        // TextUtils.equals is null-safe, so a missing flag counts as failure and
                        // takes the toast branch.
                        if (TextUtils.equals(responseStr.getSuccess(), "1")) {
                            activity.returnToMain();
                        } else {
                            ToastUtil2.show(activity, responseStr.getErrMsg());
                        }
                        // Reached after either branch, so the dialog closes on success and on a
                        // server-side failure alike.
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * The remaining lifecycle callbacks do nothing in this presenter.
     */
    @Override
    public void onActivityStarted(Activity act) {
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    @Override
    public void onActivityPaused(Activity act) {
    }

    @Override
    public void onActivityStopped(Activity act) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity act) {
    }
}
