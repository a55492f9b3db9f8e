/*
 * Presenter that loads one person's detail record for PeopleManageDetailFragment. It POSTs an id
 * to a URL the caller supplies and passes the record or an error text to the fragment's
 * onDataResult. The fragment and activity are bound in onActivityCreated, and loadDetail retries
 * that binding if the fragment was not found then. A loading dialog is shown before the request
 * and dismissed after either outcome.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.fragment.PeopleManageDetailFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;

public class PeopleManageDetailFragmentPresenter  extends LifecycleHandler {
    private PeopleManageDetailFragment view;
    /**
     * Set from the lifecycle callback, or from the fragment's getActivity when loadDetail binds
     * late.
     */
    private Activity activity;

    public PeopleManageDetailFragmentPresenter() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.view = (PeopleManageDetailFragment) LifecycleDispatcher.findFragment(this);
        // Logs whether the fragment lookup failed, for checking that binding happened.
        Log.d("PeopleManage", "onActivityCreated fragment is null? " + String.valueOf(view == null));
        this.activity = activity;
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

    public void loadDetail(String postUrl, String id) {
        // loadDetail can run before onActivityCreated has found the fragment, so the lookup is
        // repeated here and the activity taken from the fragment.
        if (this.view == null) {
            this.view = (PeopleManageDetailFragment) LifecycleDispatcher.findFragment(this);
            Log.d("PeopleManage", "onActivityCreated fragment is null? " + String.valueOf(view == null));
            if (this.view != null) {
                this.activity = view.getActivity();
            }
        }
        if (this.view != null) {
            this.view.showDialog();
        }
        // Form-encoded POST with a single "id" field. postUrl must be a complete URL because
        // nothing is prefixed.
        OkHttpUtils.post()
                .url(postUrl)
                .addParams("id", id)
                .build()
                .execute(new ResponseCallBack<PeopleManageDetail>(PeopleManageDetail.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closes the dialog on failure when the fragment is bound. onDataResult is
                        // not called on this path.
                        super.onError(call, e, id);
                        Logger.log(e.toString(), new Object[0]);
                        if (PeopleManageDetailFragmentPresenter.this.view != null) {
                            PeopleManageDetailFragmentPresenter.this.view.dismissDialog();
                        }
                    }

                    @Override
                    public void onResponse(Response<PeopleManageDetail> response, int id) {
                        handleDetailResponse(response, id);
                    }

                    // On "1", the fragment gets true with the record, or false with a fixed
                    // message if the data is null. On "0" with an errMsg, the flag is true only
                    // when errMsg equals "requestLimits", and the message is passed as is. Other
                    // success values, or "0" without errMsg, reach no onDataResult. The dialog is
                    // dismissed after every branch.
                    public void handleDetailResponse(Response<PeopleManageDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            PeopleManageDetail data = response.getData();
                            // The fragment is looked up again here instead of using the view
                            // field, so the result goes to whichever fragment is bound when the
                            // response arrives.
                            Fragment fragment = LifecycleDispatcher.findFragment(PeopleManageDetailFragmentPresenter.this);
                            if (fragment != null) {
                                final PeopleManageDetailFragment detailFragment = (PeopleManageDetailFragment) fragment;
                                if (data != null) {
                                    detailFragment.onDataResult(true, data);
                                } else {
                                    detailFragment.onDataResult(false, "数据获取失败");
                                }
                            }
                        } else if (TextUtils.equals(response.getSuccess(), "0")) {
                            if (response.getErrMsg() != null) {
                                PeopleManageDetailFragment detailFragment = (PeopleManageDetailFragment) LifecycleDispatcher.findFragment(PeopleManageDetailFragmentPresenter.this);
                                if (detailFragment != null) {
                                    detailFragment.onDataResult(TextUtils.equals(response.getErrMsg(), "requestLimits"), response.getErrMsg());
                                }
                            }
                        }
                        if (PeopleManageDetailFragmentPresenter.this.view != null) {
                            PeopleManageDetailFragmentPresenter.this.view.dismissDialog();
                        }
                    }

                });
    }

}
