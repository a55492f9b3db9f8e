/*
 * Sends claim out-flow, claim in-flow and grid-tree requests for a DataGetSocialClaimActivity and
 * reports each outcome back to that screen. onActivityCreated stores the activity, and every load
 * method depends on it being set, so the activity must be created before any load call. Each
 * request shows the activity's dialog, posts JSON asynchronously and closes the dialog from both
 * the response and error callbacks. Endpoint choice for the flow requests comes from the
 * activity's flagValue; an accepted change makes the activity refresh, and a non-empty grid tree
 * is shown in its picker.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.DataGetSocialClaimActivity;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class DataGetSocialClaimActivityPresenter extends LifecycleHandler {
    /**
     * Null until onActivityCreated sees a DataGetSocialClaimActivity; all load methods dereference
     * it.
     */
    private DataGetSocialClaimActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Callbacks for activities of any other type are ignored, so an earlier reference survives
        // them.
        if (activity instanceof DataGetSocialClaimActivity) {
            this.activity = (DataGetSocialClaimActivity) activity;
        }
    }

    /**
     * Body is {"id", "claimLevel"}; the call is asynchronous and returns before the server
     * answers.
     */
    public void loadOutFlow(String id, String claimLevel) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        // JSONObject.put omits a key whose value is null, so a null argument shortens the body
        // instead of failing.
        try {
            object.put("id", id);
            object.put("claimLevel", claimLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "1" selects the firm endpoint, "2" the organization endpoint
        String url = "";
        // The endpoint depends only on flagValue matching "1" or "2" exactly; a null flagValue
        // matches neither without throwing.
        if (TextUtils.equals(activity.flagValue, "1")) {
            url = "https://service.example:8443/zhzlApp/firm/dataListOutFlow";
        } else if (TextUtils.equals(activity.flagValue, "2")) {
            url = "https://service.example:8443/zhzlApp/organization/dataListOutFlow";
        }

        // The request body is the JSON string, and the callback parses the reply into a Success
        // because of the class given to its constructor.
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
                        // The dialog is closed after the base handler so that a network or parse
                        // failure does not leave it open.
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    // A success flag of "1" with data always toasts the validation message;
                    // refresh runs only when isIsValid is true, so a rejected move shows its
                    // message without reloading.
                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                ToastUtil2.show(activity, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.refresh();
                                }
                            }
                        }
                        // Reached for every parsed response, whatever the success flag or data,
                        // which keeps the dialog from staying open.
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Identical in shape to loadOutFlow, with gId added to the body and the in-flow endpoints
     * used.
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
        // flagValue chooses the endpoint here too, so both flow directions target the same kind of
        // record.
        if (TextUtils.equals(activity.flagValue, "1")) {
            url = "https://service.example:8443/zhzlApp/firm/dataListInFlow";
        } else if (TextUtils.equals(activity.flagValue, "2")) {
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
                        // Mirrors the out-flow error path: base handling, then the dialog is
                        // closed.
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    // Same decision as the out-flow handler: toast on success "1" with data,
                    // refresh only if isIsValid.
                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                ToastUtil2.show(activity, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.refresh();
                                }
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Grid-tree request with an empty body; the class pair {List.class, PickerTree.class} asks the
     * callback for a list of PickerTree.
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
                        // Only the exception message is logged; no base onError call is made
                        // before the dialog closes.
                        Logger.error(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            // The picker opens only for a non-null, non-empty list; either way the
                            // dialog is closed next.
                            if (trees != null && !trees.isEmpty()) {
                                activity.showPicker(trees);
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * These lifecycle callbacks are required by LifecycleHandler and are left empty.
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
