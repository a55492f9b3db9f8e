/*
 * Presenter for the report-type screen. loadEventTypesForSystem picks one of two event-type URLs
 * from the system name and posts an empty JSON body. It shows the returned list in the activity,
 * with a dialog displayed while the request runs. The activity is stored only when the created
 * activity has the matching type.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.ReportTypeActivity;
import com.elrerel.grid.bean.response.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ReportTypeActivityPresenter extends LifecycleHandler {
    private ReportTypeActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A different activity type leaves the field unchanged instead of throwing.
        if (activity instanceof ReportTypeActivity) {
            this.activity = (ReportTypeActivity) activity;
        }
    }

    /**
     * systemName must not be null, because equals is called on it. A null value throws
     * NullPointerException after the dialog is shown and before any request.
     */
    public void loadEventTypesForSystem(String systemName) {
        activity.showMyDialog();
        String url;
        // The match is exact and case-sensitive, and only it adds the systemName query parameter.
        // Any other value, such as "Hezhang" or "", requests the unfiltered list.
        if (systemName.equals("hezhang")) {
            url = "https://grid-service.example:8443/zhzlApp/event/eventTypes?systemName=hezhang";
        } else {
            url = "https://grid-service.example:8443/zhzlApp/event/eventTypes";
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, EventType.class) {


                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<EventType>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure is logged and the dialog closed, while the screen keeps its
                        // previous list.
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<EventType>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<EventType> eventTypes = response.getData();
                            // A null or empty list is not shown, so the screen keeps whatever it
                            // displayed before.
                            if (eventTypes != null && !eventTypes.isEmpty()) {
                                activity.showEventTypes(eventTypes);
                            }
                        }
                        // Closing runs regardless of the success flag, so every parsed response
                        // dismisses the dialog.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * The remaining lifecycle events do no work.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
