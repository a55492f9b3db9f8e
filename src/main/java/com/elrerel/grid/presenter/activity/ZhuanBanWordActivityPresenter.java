/*
 * Submits a handling decision for an event from a lifecycle-driven screen. `onActivityCreated`
 * stores the activity, and the other lifecycle callbacks are empty. `submitExecute`, which must
 * run after that, fills an `EventExecute` request, serializes it with `JsonUtil`, and posts it as
 * JSON. On success it shows a toast and sends the activity back to its to-do view.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.ZhuanBanWordActivity;
import com.elrerel.grid.bean.request.EventExecute;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

public class ZhuanBanWordActivityPresenter extends LifecycleHandler{
    private ZhuanBanWordActivity activity;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (ZhuanBanWordActivity)activity;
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

    public void submitExecute(String id,String comment,String tId,String action){
        EventExecute eventExecute = new EventExecute();
        eventExecute.setAction(action);
        eventExecute.setId(id);
        eventExecute.setComment(comment);
        // `isAgree` is always sent as an empty string from this method.
        eventExecute.setIsAgree("");
        eventExecute.settId(tId);
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid-api.example:8443/zhzlApp/event/excute")
                .content(JsonUtil.getInstance().toJson(eventExecute))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(Success.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResult((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only closes the dialog after the superclass handler,
                        // and the screen stays open for another try.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResult(Response<Success> response, int id) {

                        // `finishToTodo` runs before `closeMyDialog`. Any success value other than
                        // "1" shows nothing and keeps the screen open with the dialog closed.
                        if (TextUtils.equals(response.getSuccess(), "1")){
                            ToastUtil2.show(activity,"提交成功");
                            activity.finishToTodo();
                        }
                        activity.closeMyDialog();
                    }
                });
    }
}
