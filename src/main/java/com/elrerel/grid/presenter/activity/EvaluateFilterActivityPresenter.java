/*
 * Presenter for the evaluation filter screen. When the EvaluateFilterActivity is created it binds
 * to it and fetches filter option lists from the grid server, handing each list back through the
 * activity's setter methods. Creation immediately starts the event deal type request, while
 * loadEventTypes and loadGridTree run only when called from outside. The grid tree and deal type
 * requests open the activity's progress dialog first and close it in both the error and the
 * response callback, so the dialog goes away whether the call fails or the server reports failure.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.EvaluateFilterActivity;
import com.elrerel.grid.bean.response.EventDealType;
import com.elrerel.grid.bean.response.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class EvaluateFilterActivityPresenter extends LifecycleHandler {

    /**
     * Assigned only when the created activity is an EvaluateFilterActivity; every request method
     * and callback dereferences it, so none of them should run before onActivityCreated.
     */
    private EvaluateFilterActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activity instanceof EvaluateFilterActivity) {
            this.activity = (EvaluateFilterActivity) activity;
        }
        // The deal type list starts loading as soon as the screen is created, with no user action
        // needed.
        loadEventDealType();
    }

    /*
    事件类型
   */
    public void loadEventTypes() {
        // Posts an empty JSON body to the eventTypes endpoint. No dialog is shown for this
        // request, and a failure is only logged.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/event/eventTypes")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<EventType>>(List.class, EventType.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response<List<EventType>> response, int id) {
                        // The server marks success with the string "1"; TextUtils.equals treats a
                        // null success field as a non-match instead of throwing, and an empty or
                        // missing list leaves the activity untouched.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<EventType> tempData = response.getData();
                            if (tempData != null && !tempData.isEmpty()) {
                                Logger.log(tempData.get(0).getText()+"-------eventTypes");
                                activity.setEventTypes(tempData);
                            }
                        }




                    }
                });
    }

    /*
        网格树
       */
    public void loadGridTree() {
        // The dialog opened here is closed in both callbacks below.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> tempData = response.getData();
                            if (tempData != null && !tempData.isEmpty()) {
                                activity.setGridData(tempData);
                            }
                        }
                        // Closed after the success check, so the dialog is dismissed even when
                        // success is not "1" or the list is empty.
                        activity.closeMyDialog();
                    }
                });
    }

    public void loadEventDealType() {
        activity.showMyDialog();
        // GET request with domainNames=eventDealType as the query parameter, parsed into an
        // EventDealType.
        OkHttpUtils
                .get()
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "eventDealType")
                .build()
                .execute(new ResponseCallBack<EventDealType>(EventDealType.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<EventDealType> response, int id) {
                        // Here the dialog is closed before the result is checked. The list reaches
                        // setDealTypes only when both the data and its getEventDealType list are
                        // non-null.
                        activity.closeMyDialog();
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            if (response.getData() != null && response.getData().getEventDealType() != null) {
                                activity.setDealTypes(response.getData().getEventDealType());
                            }
                        }
                    }
                });
    }

    /**
     * The remaining lifecycle callbacks do nothing; all work for this screen starts in
     * onActivityCreated.
     */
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
