/*
 * Sends claim out-flow, claim in-flow and grid-tree requests for a DataGetOrgClaimActivity and
 * hands the results back to it. The activity reference is set in onActivityCreated, so that
 * callback has to run before loadOutFlow, loadInFlow or loadGridTree, which all dereference it.
 * Each load method opens the activity's dialog, posts a JSON string asynchronously, and closes the
 * dialog on every response or error path. The two flow methods choose their endpoint from the
 * activity's flag field and refresh the current tab when the server accepts the change;
 * loadGridTree passes a non-empty tree list to the activity's picker.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.DataGetOrgClaimActivity;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class DataGetOrgClaimActivityPresenter extends LifecycleHandler {
    /**
     * View driven by this handler; it stays null until an activity of the matching type is
     * created.
     */
    private DataGetOrgClaimActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Because of the type check, lifecycle callbacks from other activity types leave the
        // stored reference unchanged.
        if (activity instanceof DataGetOrgClaimActivity) {
            this.activity = (DataGetOrgClaimActivity) activity;
        }
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later through the callback, so
     * the dialog shown here is closed there rather than in this method.
     */
    public void loadOutFlow(String id, String claimLevel) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        // A null id or claimLevel is dropped from the body by JSONObject.put rather than sent as a
        // JSON null.
        try {
            object.put("id", id);
            object.put("claimLevel", claimLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "1" selects the firm endpoint, "2" the organization endpoint
        String url = "";
        // Only the exact strings "1" and "2" select an endpoint; TextUtils.equals treats a null
        // flag as a non-match without throwing.
        if (TextUtils.equals(activity.flag, "1")) {
            url = "https://service.example:8443/zhzlApp/firm/dataListOutFlow";
        } else if (TextUtils.equals(activity.flag, "2")) {
            url = "https://service.example:8443/zhzlApp/organization/dataListOutFlow";
        }

        // The JSON text is posted as the raw body, and Success.class tells the callback what type
        // to parse the payload into before onResponse runs.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url(url)
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        // This cast relies on the Success.class given to the callback constructor.
                        handleResponse((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closing the dialog after the base error handling means a failed request
                        // never leaves the loading dialog on screen.
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    // When the envelope's success flag is "1" and data is present, the validation
                    // message is always toasted, but the tab is refreshed only when isIsValid is
                    // true; for example success "1" with isIsValid false shows the message and
                    // leaves the list as it was.
                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                ToastUtil2.show(activity, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.refreshCurrentTab();
                                }
                            }
                        }
                        // Runs for every parsed response, including a success flag other than "1"
                        // or null data, so the dialog opened by loadOutFlow is always dismissed.
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Follows the same steps as loadOutFlow, except that the body also carries gId and the in-flow
     * endpoints are used.
     */
    public void loadInFlow(String id, String claimLevel, String gId) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("claimLevel", claimLevel);
            object.put("gId", gId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "1" selects the firm endpoint, "2" the organization endpoint
        String url = "";
        if (TextUtils.equals(activity.flag, "1")) {
            url = "https://service.example:8443/zhzlApp/firm/dataListInFlow";
        } else if (TextUtils.equals(activity.flag, "2")) {
            url = "https://service.example:8443/zhzlApp/organization/dataListInFlow";
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url(url)
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Base error handling runs first, then the dialog is closed, exactly as in
                        // the out-flow request.
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    // Shares the toast-then-refresh-on-isIsValid logic of the out-flow handler, so
                    // both directions update the current tab the same way.
                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                ToastUtil2.show(activity, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.refreshCurrentTab();
                                }
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Posts an empty body and expects a list of PickerTree; the pair {List.class,
     * PickerTree.class} describes that element type to the callback.
     */
    public void loadGridTree() {
        activity.showMyDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors here are only logged before the dialog is closed; the base
                        // onError is not called, unlike in the flow requests.
                        Logger.error(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            // A null or empty list opens no picker, but the dialog is still closed
                            // below.
                            if (trees != null && !trees.isEmpty()) {
                                activity.showPicker(trees);
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * The remaining lifecycle callbacks are required by LifecycleHandler and do nothing here.
     */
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
