/*
 * Loads the help details of one person for a detail fragment. When the host activity is created,
 * the id from the fragment's arguments is posted as a JSON body, and a successful reply is passed
 * to the fragment to display. The fragment's dialog is shown before the request and dismissed on
 * both the response path and the error path. The other lifecycle callbacks do nothing.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.HelpDeatail;
import com.elrerel.grid.fragment.HelpDetailFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮扶人情况 Presenter
 */
public class PeopleManageHelpDetailFragmentPresenter extends LifecycleHandler {
    /**
     * Cast without a check in onActivityCreated, so this handler may only be attached to a
     * PeopleManageDetailActivity, or the cast throws ClassCastException.
     */
    private PeopleManageDetailActivity activity;
    private HelpDetailFragment fragment;
    /**
     * Stays at its initial value when no fragment is found or the fragment has no arguments.
     */
    private String helpId = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (PeopleManageDetailActivity) activity;
        // The fragment is found through the dispatcher, and loadHelpDetail uses it without a null
        // check.
        fragment = (HelpDetailFragment) LifecycleDispatcher.findFragment(this);
        if (fragment != null && fragment.getArguments() != null) {
            helpId = fragment.getArguments().getString("id");
        }

        loadHelpDetail();
    }

    /**
     * Reads helpId, so it depends on onActivityCreated having run first. A reply counts as success
     * only when its success field equals "1" and its data is non-null; any other reply leaves the
     * view unchanged.
     */
    public void loadHelpDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", helpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fragment.showDialog();
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/person/getHelpInfo")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new ResponseCallBack<HelpDeatail>(HelpDeatail.class) {
                    @Override
                    public void onResponse(Response<HelpDeatail> response, int id) {

                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            HelpDeatail data = response.getData();
                            if (data != null) {
                                fragment.showDetail(data);
                            }
                        }

                        // Runs whatever the success value was, so a failed or empty reply still
                        // closes the dialog.
                        fragment.dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Keeps the base class error handling and then closes the dialog, so a
                        // network failure does not leave it open.
                        fragment.dismissDialog();
                    }
                });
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
