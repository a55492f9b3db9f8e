/*
 * Presenter for the report-search screen. On creation it stores the activity and starts two
 * requests: the current user's event-type history and the full event-type list. Only the second
 * shows the loading dialog, and it closes the dialog on both its response and error paths. The
 * history request runs without a dialog and has no error handler in this class.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.ReportSearchActivity;
import com.elrerel.grid.bean.response.EventType;
import com.elrerel.grid.bean.response.History;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ReportSearchActivityPresenter extends LifecycleHandler {

    /**
     * Set on creation by an unchecked cast. Both request callbacks write through it.
     */
    private ReportSearchActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (ReportSearchActivity) activity;

        // The history request starts first, but neither request waits for the other.
        loadEventTypesByUser();
        loadEventTypes();

    }

    public void loadEventTypesByUser() {
        // Posts an empty JSON body. Passing History.class makes the data field parse into a single
        // History object.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/event/getEventTypesByUser")
                .content("")
                .build()
                .execute(new ResponseCallBack(History.class) {


                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<History>) response, id);
                    }

                    public void handleResponse(Response<History> response, int id) {
                        // Only a success value of "1" is used, and a null History is skipped.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            History history = response.getData();
                            if (history != null) {
                                activity.showSearchHistory(history);
                            }
                        }
                    }
                });
    }

    public void loadEventTypes() {
        // The dialog is shown before the request, and either onError or handleResponse closes it.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/event/eventTypes")
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, EventType.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<EventType>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error is logged, then the dialog is closed so the screen is not
                        // blocked.
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<EventType>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<EventType> eventTypes = response.getData();
                            // The list is passed even if it is null or empty, unlike the history
                            // result above.
                            activity.setEventTypes(eventTypes);
                        }
                        // Closing runs whether or not success was "1", so a failed response also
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
