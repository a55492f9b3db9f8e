/*
 * Loads the list of types when PeopleChooseActivity is created and hands it to
 * PeopleChooseFragment. The activity's dialog is shown before the request and closed on error and
 * after every response. Only a successful, non-empty list reaches the fragment; an unsuccessful
 * response, an empty list or a missing fragment leave it unchanged.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.PeopleChooseActivity;
import com.elrerel.grid.bean.response.PeopleType;
import com.elrerel.grid.fragment.PeopleChooseFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleChooseFragmentPresenter extends LifecycleHandler {

    private PeopleChooseActivity activity;
    private Fragment fragment;
    private PeopleChooseFragment chooseFragment;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires the host to be a PeopleChooseActivity.
        this.activity = (PeopleChooseActivity) activity;
        // The fragment is looked up once here and reused when the response arrives.
        fragment = LifecycleDispatcher.findFragment(this);
        loadPeopleTypes();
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

    public void loadPeopleTypes() {
        // The dialog must be closed by one of the callbacks below, and both of them do so.
        activity.showMyDialog();
        final String url = "https://grid-server.example:8443/zhzlApp/event/eventTypes";
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content("")
                .build().execute(new ResponseCallBack(new Class[]{List.class, PeopleType.class}) {
            @Override
            public void onResponse(Object response, int id) {
                handlePeopleTypes((Response<List<PeopleType>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the fragment keeps whatever it showed.
                Logger.log(e.getMessage());
                activity.closeMyDialog();
            }

            public void handlePeopleTypes(Response<List<PeopleType>> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<PeopleType> peopleTypes = response.getData();
                    if (peopleTypes != null && !peopleTypes.isEmpty() && fragment != null) {
                        chooseFragment = (PeopleChooseFragment) fragment;
                        chooseFragment.loadTypes(peopleTypes);
                    }
                }
                // Closes the dialog whatever the outcome of the response.
                activity.closeMyDialog();
            }
        });
    }
}
