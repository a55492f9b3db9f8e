/*
 * Loads the fire-safety record of one place and shows it on FireInforActivity. onActivityCreated
 * binds the activity, keeps the "id" extra in a field and calls loadFire. loadFire sends that id
 * in the query string with an empty JSON body. A reply with success "1" and non-null data goes to
 * showFire. Any other reply, or a transport error, just closes the progress dialog.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.place.activity.FireInforActivity;
import com.elrerel.place.bean.response.Fire;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

public class FireInforActivityPresenter extends LifecycleHandler{
    private FireInforActivity activity;
    /**
     * Holds the place id from the intent; it is read only when loadFire builds the request, after
     * onActivityCreated has set it.
     */
    private String id="";
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity= (FireInforActivity) activity;
        id=this.activity.getIntent().getStringExtra("id");
        loadFire();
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
     * 加载消防信息
     */
    private void loadFire(){
        activity.showMyDialog();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        OkHttpUtils
                .postString()
                .content("")
                .url("https://server.example:8443/zhzlApp/place/placeCommon/placeFire?id=" + id)
                .mediaType(json)
                .build()
                .execute(new ResponseCallBack(Fire.class) {

                    // Inside this callback, id is the request id parameter, which hides the
                    // presenter's place id field.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Fire>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are neither logged nor shown; the user only sees the dialog
                        // disappear.
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Fire> responseData, int id) {
                        if (TextUtils.equals(responseData.getSuccess(), "1")) {
                            Fire data = responseData.getData();
                            if (data != null) {
                                activity.showFire(data);
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }
}
