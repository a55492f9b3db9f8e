/*
 * Feeds a department-then-people picker. On create it loads the department list and passes the
 * first entry's departments to the activity, and loadPeople fetches the people of one department
 * pid. Before requesting, loadPeople looks in a per-pid map created in onActivityCreated and
 * answers from it when an entry is present. Both requests go to the same endpoint: the department
 * call has no parameters and the people call adds pid.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleChooseFromDprtActivity;
import com.elrerel.grid.bean.response.LiveDepartment;
import com.elrerel.grid.bean.response.LivePeople;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleFromDprtActivityPresenter extends LifecycleHandler {
    /**
     * Keyed by department pid and created fresh in each onActivityCreated, so it lives only as
     * long as this screen's presenter instance.
     */
    private HashMap<String, List<LivePeople>> peopleCache;
    private PeopleChooseFromDprtActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleChooseFromDprtActivity) activity;
        peopleCache = new HashMap<>();
        loadDepartments();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * A cache hit calls setPeople at once and sends no request. Otherwise the reply's list is
     * passed to setPeople together with the same pid it was requested for.
     */
    public void loadPeople(final String pid) {
        List<LivePeople> cachedPeople = peopleCache.get(pid);
        if (cachedPeople != null) {
            activity.setPeople(cachedPeople, pid);
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only this map is sent, as a query parameter; the JSONObject above is not attached to the
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);

        OkHttpUtils.get()
                .url("https://grid.example:8443/zhzlApp/check/getCheckUser")
                .params(params)
                .build()
                .execute(new ResponseCallBack<List<LivePeople>>(List.class, LivePeople.class) {
                    @Override
                    public void onResponse(Response<List<LivePeople>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<LivePeople> data = response.getData();
                            if (data != null) {
                                activity.setPeople(data, pid);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
    }

    public void loadDepartments() {
        OkHttpUtils.get()
                .url("https://grid.example:8443/zhzlApp/check/getCheckUser")
                .build()
                .execute(new ResponseCallBack<List<LiveDepartment>>(List.class, LiveDepartment.class) {
                    @Override
                    public void onResponse(Response<List<LiveDepartment>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<LiveDepartment> list = response.getData();
                            // Only the first element's departments are used; a null or empty list
                            // leaves the activity without departments.
                            if (list != null && !list.isEmpty()) {
                                activity.setDepartments(list.get(0).getDepartment());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                    }
                });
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
