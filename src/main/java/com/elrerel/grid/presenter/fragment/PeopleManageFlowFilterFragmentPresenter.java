/*
 * Binds to the filter fragment when its activity is created and loads the grid hierarchy into that
 * fragment's picker on demand. loadFilterGridTree can be called at any time, but it only updates
 * the screen once view has been bound.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.fragment.PeopleFlowFilterFragment2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PeopleManageFlowFilterFragmentPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated; every use below checks it for null first.
     */
    private PeopleFlowFilterFragment2 view;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Unlike the add presenter, nothing is loaded here; the fragment must call
        // loadFilterGridTree itself.
        view = (PeopleFlowFilterFragment2) LifecycleDispatcher.findFragment(this);
    }

    /**
     * Shows the dialog if the view is bound, then requests the grid tree.
     */
    public void loadFilterGridTree() {
        if (view != null) {
            view.showDialog();
        }
        // The request is an empty JSON post. The class pair List and PickerTree describes data as
        // a List<PickerTree>.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).url("https://grid-server.example:8443/zhzlApp/user/gridTree").content("").build()
                .execute(new ResponseCallBack<List<PickerTree>>(new Class[]{List.class, PickerTree.class}) {

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        Response<List<PickerTree>> mResponse = response;
                        handleResponse(mResponse, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error, the message is logged and the dialog closes, but
                        // the picker is not touched.
                        Logger.log(e.getMessage());
                        if (view != null) {
                            view.dismissDialog();
                        }
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        // Picker data is set only for flag "1" with a non-empty tree. The
                        // indicator is hidden whatever the answer.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> mPickerTrees = response.getData();
                            if (mPickerTrees != null && !mPickerTrees.isEmpty() && view != null) {
                                view.setPickerData(mPickerTrees);
                            }
                        }
                        if (view != null) {
                            view.dismissDialog();
                        }

                    }
                });
    }

    /**
     * The remaining lifecycle callbacks are intentionally empty.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

}
