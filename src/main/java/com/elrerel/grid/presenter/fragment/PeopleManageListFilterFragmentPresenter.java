/*
 * Fetches the grid tree for the people filter fragment as soon as the host activity is created,
 * and passes a non-empty tree to the fragment as its grid options. The request sends an empty
 * body, declared as JSON. The fragment's dialog is shown before the request and dismissed on both
 * error and response. The other lifecycle callbacks are empty.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.fragment.PeopleManageFilterFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 人员管理 列表筛选 Presenter
 */
public class PeopleManageListFilterFragmentPresenter extends LifecycleHandler {
    /**
     * Set in onActivityCreated. loadGridTree calls showDialog on it directly, so it must not run
     * before that.
     */
    private PeopleManageFilterFragment fragment;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        fragment = (PeopleManageFilterFragment) LifecycleDispatcher.findFragment(this);

        loadGridTree();
    }

    /**
     * 获取 网格树
     */
    public void loadGridTree() {
        fragment.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception message is logged, and the fragment is not told that
                        // the request failed.
                        Logger.e(e.getMessage());
                        if (fragment != null) {
                            fragment.dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        // The dialog closes before the success check, so it also closes for
                        // replies that failed.
                        if (fragment != null) {
                            fragment.dismissDialog();
                        }
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> data = response.getData();
                            // An empty or missing tree leaves the fragment's current grid options
                            // untouched.
                            if (data != null && !data.isEmpty() && fragment != null) {
                                fragment.setGridOptions(data);
                            }
                        }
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
