/*
 * Requests one page of people to visit for a given type and subtype, and routes the reply to the
 * visit-choosing fragment. When subType is empty, the reply fills the fragment's filters.
 * Otherwise it is shown as the people list, together with type, subType and the refresh flag. The
 * fragment is looked up on each call, and its dialog stays open for the length of the request.
 * None of the lifecycle callbacks do any work here.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.VisiteType;
import com.elrerel.grid.fragment.PeopleVisiteChooseFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员 Presenter
 */
public class PeopleVisiteChooseAddFragmentPresenter extends LifecycleHandler {
    private PeopleVisiteChooseFragment fragment;

    /**
     * type and subType are sent as-is and passed back to the fragment. pos only matters when
     * refresh is true.
     */
    public void loadVisits(final String type, final String subType, final boolean refresh, int pos) {
        Log.d("VisitChoose", "getData " + type + " - " + subType);
        // Looked up on every call, because onActivityCreated is empty here. The callbacks below
        // read the field, so they use whichever fragment the latest call found.
        fragment = (PeopleVisiteChooseFragment) LifecycleDispatcher.findFragment(this);

        // When refresh is true the offset is pos as text; otherwise it is "0". For example,
        // refresh true with pos 20 sends "20", and refresh false sends "0" whatever pos is.
        String offset = refresh ? (pos + "") : "0";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("subtype", subType);
            jsonObject.put("offset", offset);
            // The page size sent is "10" whether or not subType is empty.
            if (TextUtils.isEmpty(subType)) {
                jsonObject.put("limit", "10");
            } else {
                jsonObject.put("limit", "10");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        fragment.showDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/visit/visitPersonListByType")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<VisiteType>(VisiteType.class) {
                    @Override
                    public void onResponse(Response<VisiteType> response, int id) {
                        // Closed before the success check, so the dialog closes for every reply.
                        fragment.dismissDialog();
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            VisiteType data = response.getData();
                            if (data != null) {
                                // An empty subType marks a filter request, so the data fills the
                                // filters instead of the list.
                                if (TextUtils.isEmpty(subType)) {
                                    fragment.fillFilters(data);
                                } else {
                                    fragment.showVisitPeople(data, type, subType, refresh);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        fragment.dismissDialog();
                    }
                });
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
