/*
 * Loads one work-experience message for WorkExpDetailActivity. onActivityCreated stores the
 * activity only when it has that type. fetchDetail then shows a dialog and posts the id with an
 * infoType chosen by isXj as JSON. Whatever data comes back is handed to showDetail, so
 * fetchDetail must be called after creation.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.activity.WorkExpDetailActivity;
import com.elrerel.grid.bean.response.WorkExpDetail;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class WorkExpDetilActivityPresenter extends LifecycleHandler{


    private WorkExpDetailActivity detailActivity;

    public WorkExpDetilActivityPresenter() {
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
     * isXj true sends infoType "9", false sends "2"; the map is turned into the JSON body by
     * JsonUtil.
     */
    public void fetchDetail(String id, boolean isXj) {
        detailActivity.showMyDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("infoType", isXj?"9":"2");
        OkHttpUtils
                .postString()
                .tag(detailActivity)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.getInstance().toJson(map))
                .url("https://grid-api.example:8443/zhzlApp/portal/portal/getMsgDetails?")
                .build()
                .execute(new ResponseCallBack(WorkExpDetail.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDetail((Response<WorkExpDetail>) response, id);
                    }

                    public void handleDetail(Response<WorkExpDetail> response, int id) {
                        // No success check is made here: getData is passed to showDetail as is,
                        // even when the server reports failure or sends no data.
                        detailActivity.showDetail(response.getData());
                        detailActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Errors only close the dialog; showDetail is not called.
                        detailActivity.closeMyDialog();
                    }

                });

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // For any other activity type the field stays null.
        if (activity instanceof WorkExpDetailActivity) {
            detailActivity = (WorkExpDetailActivity) activity;
        }
    }
}
