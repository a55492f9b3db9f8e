/*
 * Drives a place summary list screen by posting JSON requests that move a set of places out of or
 * into a grid, and by loading the grid tree for a type picker. The activity reference stored in
 * onActivityCreated is shared by every method, so that callback must have run with a
 * PlaceSummaryListActivity before any request is made. Each request opens the activity's dialog,
 * and both its result path and its error path close it. A success flag of "1" makes the activity
 * submit its selection or show the picker.
 */
package com.elrerel.place.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.place.activity.PlaceSummaryListActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class PlaceSummaryListActivityPresenter extends LifecycleHandler {
    /**
     * Assigned only when the created activity is a PlaceSummaryListActivity; any other activity
     * leaves the previous value in place.
     */
    private PlaceSummaryListActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof PlaceSummaryListActivity) {
            this.activity = (PlaceSummaryListActivity) activity;
        }
    }

    /**
     * Sends placeIds and claimLevel as the JSON fields ids and claimLevel, and passes the reply to
     * handleFlowOutResult. A failure while building the JSON is only printed, so the request still
     * goes out with whatever fields were already added.
     */
    public void flowOut(String placeIds, String claimLevel) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("ids", placeIds);
            object.put("claimLevel", claimLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-service.example:8443/zhzlApp/place/placeCommon/flowOutIds")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleFlowOutResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and closes the dialog, with no message to
                        // the user.
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }
                });
    }

    private void handleFlowOutResult(String response, int id) {
        // Closed before parsing so the dialog goes away whatever the outcome.
        activity.closeMyDialog();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String success = object.optString("success");
                // Only the string "1" counts as success. A reply like {"success":"0"}, or one
                // without the field (optString then gives an empty string), shows the failure
                // toast. An empty body does too, while a body that is not JSON is only logged.
                if (TextUtils.equals(success, "1")) {
                    activity.submitSelection();
                } else {
                    ToastUtil2.show(activity, "流出失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil2.show(activity, "流出失败");
        }
    }

    /**
     * Same flow as flowOut, but adds the target gId to the body, posts to the flow-in endpoint and
     * hands the reply to handleFlowInResult.
     */
    public void flowIn(String placeIds, String claimLevel, String gId) {
        activity.showMyDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("ids", placeIds);
            object.put("claimLevel", claimLevel);
            object.put("gId", gId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(object.toString())
                .url("https://grid-service.example:8443/zhzlApp/place/placeCommon/flowInIds")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleFlowInResult(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Mirrors handleFlowOutResult, with the flow-in failure message in both failure branches.
     */
    private void handleFlowInResult(String response, int id) {
        activity.closeMyDialog();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String success = object.optString("success");
                if (TextUtils.equals(success, "1")) {
                    activity.submitSelection();
                } else {
                    ToastUtil2.show(activity, "流入失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil2.show(activity, "流入失败");
        }
    }

    public void loadGridTree() {
        activity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-service.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(List.class, PickerTree.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleGridTree((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs before the dialog is closed.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }

    private void handleGridTree(Response<List<PickerTree>> response, int id) {
        if (TextUtils.equals(response.getSuccess(), "1")) {
            List<PickerTree> typeArray = response.getData();
            // The picker opens only when success is "1" and the list has at least one node.
            // Otherwise nothing is shown, but the dialog is still closed below.
            if (typeArray != null && !typeArray.isEmpty()) {
                activity.showTypePicker(typeArray);
            }
        }
        activity.closeMyDialog();
    }

    /**
     * This and the following lifecycle callbacks are left empty; only creation matters to this
     * presenter.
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
