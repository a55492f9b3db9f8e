/*
 * Deletes one experience entry on the server for the detail screen this presenter is attached to.
 * When the screen is created, the entry id is read from the launching intent's "id" extra.
 * deleteExperience then posts that id as a JSON body while the screen's progress dialog is shown.
 * On success the screen shows a toast and finishes; otherwise the server's error message is shown,
 * and the dialog is closed in either case.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.response.MyWorkDelete;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExpDetailActivityPresenter extends LifecycleHandler {
    private MyExpDetailActivity activity;
    /**
     * Overwritten by the intent extra in onActivityCreated, and null if that extra is absent;
     * deleteExperience relies on that call having run first.
     */
    private String itemId = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (MyExpDetailActivity) activity;
        itemId = this.activity.getIntent().getStringExtra("id");
    }

    public void deleteExperience() {
        JSONObject object = new JSONObject();
        try {
            // If itemId is null, put removes the key, so the body sent is an empty JSON object.
            object.put("id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog opened here is closed in handleDeleteResponse, or in onError when the
        // request fails.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid-app.example:8443/zhzlApp/experience/delete")
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<MyWorkDelete>(MyWorkDelete.class){
                    @Override
                    public void onResponse(Response<MyWorkDelete> response, int id) {
                        handleDeleteResponse(response, id);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base class's error handling runs first, and only then is the dialog
                        // opened before the request closed.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                    public void handleDeleteResponse(Response<MyWorkDelete> response, int id){
                        // Only the exact string "1" counts as success; a null or any other value
                        // takes the else branch and shows the server's message.
                        if(TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.show(activity, "删除成功");
                            // The screen finishes only after a successful delete, and the dialog
                            // is still closed below on the same callback.
                            activity.finish();
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                        activity.closeMyDialog();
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
