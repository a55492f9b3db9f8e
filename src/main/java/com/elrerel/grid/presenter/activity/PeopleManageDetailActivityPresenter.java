/*
 * Removes a person from a focus list. unfocusPerson posts a JSON body to a url built from type and
 * apiTypeStr, then parses the raw reply itself. On success "1" it shows a toast and reloads the
 * list fragment found by tag; otherwise it shows the server's errMsg.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.fragment.PeopleListFragment2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class PeopleManageDetailActivityPresenter extends LifecycleHandler {
    PeopleManageDetailActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleManageDetailActivity) activity;
    }

    /**
     * type and apiTypeStr fill the two %s path segments in that order, e.g. type a and apiTypeStr
     * b give .../realPerson/a/b/unfocus. id is sent twice, as id and busId, and parentId goes out
     * as pId.
     */
    public void unfocusPerson(final String type, final String apiTypeStr, final String parentId,
                              final String id, final String delDate, final String reason) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("pId", parentId);
            jo.put("busId", id);
            jo.put("reason", reason);
            jo.put("delDate", delDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jo.toString())
                .url(String.format("https://grid.example:8443/zhzlApp/realPerson/%s/%s/unfocus", type, apiTypeStr))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String string, int id) {
                        // An empty or null body ends here with no toast.
                        if (!TextUtils.isEmpty(string)) {
                            try {
                                JSONObject jo = new JSONObject(string);
                                String success = jo.optString("success");
                                // optString returns an empty string rather than throwing when a
                                // key is absent, so the else branch may show an empty message.
                                String errMsg = jo.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.show(activity, "取消成功");
                                    // Looked up by the tag PeopleManageListFragment and cast to
                                    // PeopleListFragment2; when no fragment has that tag the
                                    // reload is skipped.
                                    PeopleListFragment2 fragment = (PeopleListFragment2)
                                            activity.getSupportFragmentManager().findFragmentByTag("PeopleManageListFragment");
                                    if (fragment != null) {
                                        fragment.reload();
                                    }
                                } else {
                                    ToastUtil2.show(activity, errMsg);
                                }
                            } catch (Exception e) {
                                // Unparsable JSON is only logged, with no toast.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are logged without a toast, and the base onError is not
                        // called here.
                        e.printStackTrace();
                    }
                });
    }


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
