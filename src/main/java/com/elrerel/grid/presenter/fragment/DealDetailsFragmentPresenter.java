/*
 * Loads one event's details for a fragment that is looked up through
 * LifecycleDispatcher.findFragment rather than held in a field. On activity creation the
 * fragment's "ID" argument is posted as the JSON id; the reply reaches
 * DealDetailFragment.setDetail only if that fragment can still be found, still has a view, and the
 * success code is "1". No loading dialog is shown and onError is not overridden.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.fragment.DealDetailFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理详情 Presenter: loads the event named by the fragment's "ID" argument and hands it to the
 * timeline.
 */
public class DealDetailsFragmentPresenter extends LifecycleHandler {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Fragment fragment = LifecycleDispatcher.findFragment(this);
        // Without arguments no request is made; a present bundle without "ID" still sends a
        // request, with the id key left out.
        if (fragment != null && fragment.getArguments() != null) {
            loadDetail(fragment.getArguments().getString("ID"));
        }
    }

    public void loadDetail(String eventId) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/event/detail")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack<TodoDetail>(TodoDetail.class) {
            @Override
            public void onResponse(Response<TodoDetail> response, int id) {
                // The fragment may be gone by the time the answer arrives.
                Fragment fragment = LifecycleDispatcher.findFragment(DealDetailsFragmentPresenter.this);
                // The getView check keeps setDetail from running on a fragment whose view has been
                // destroyed; the cast assumes the found fragment is a DealDetailFragment.
                if (fragment != null && fragment.getView() != null && response != null
                        && TextUtils.equals(response.getSuccess(), "1")) {
                    ((DealDetailFragment) fragment).setDetail(response.getData());
                }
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
