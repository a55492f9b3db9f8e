/*
 * Loads sign-in calendar data for a given month on demand; at creation it sends nothing and only
 * stores the activity. requestCalendarData shows the dialog, issues a GET with the month as a
 * query parameter and, on a success code of "1", calls onCalendarDataLoaded with the same Date
 * that was requested, so the activity can match the answer to the month it asked for.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.grid.activity.CalendarSignActivity;
import com.elrerel.grid.bean.response.CalendarDate;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.Date;

import okhttp3.Call;

/**
 * 签到日历 Presenter: loads the sign-in calendar of a month together with its two neighbours.
 */
public class CalendarSignActivityPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated; requestCalendarData must only be called after that.
     */
    private CalendarSignActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (CalendarSignActivity) activity;
    }

    /**
     * The month is sent as yyyy-MM; the answer holds prev, curr and next.
     */
    public void requestCalendarData(final Date date) {
        activity.showMyDialog();
        // The month is formatted by DateUtils.toMonthKey and sent as a query parameter rather than
        // in a JSON body.
        OkHttpUtils.get()
                .url("https://grid-server.example:8443/zhzlApp/signin/calendar")
                .addParams("month", DateUtils.toMonthKey(date))
                .build()
                .execute(new ResponseCallBack<CalendarDate>(CalendarDate.class) {
                    @Override
                    public void onResponse(Response<CalendarDate> response, int id) {
                        // The dialog is dismissed before the success check, so it closes on any
                        // reply; the data is then passed on as returned.
                        activity.closeMyDialog();
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")) {
                            activity.onCalendarDataLoaded(date, response.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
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
