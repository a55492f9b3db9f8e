/*
 * Sends a person-removal request and a grid-tree request for a DataOutDetailActivity.
 * onActivityCreated stores the activity, which both request methods then use to show and close the
 * loading dialog and to receive results. removeOutPerson finishes the activity when the server
 * accepts the removal, and loadGridTree passes a non-empty tree list to the activity's picker.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.DataOutDetailActivity;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOutDetailActivityPresenter extends LifecycleHandler {
    private DataOutDetailActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Plain cast: this handler must only get callbacks for a DataOutDetailActivity, since any
        // other Activity type throws ClassCastException here.
        this.activity = (DataOutDetailActivity) activity;
    }


    /**
     * claimLevel is read from the activity and added only when non-empty; for example a null or ""
     * claimLevel yields a body with the id key alone.
     */
    public void removeOutPerson(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            if (!TextUtils.isEmpty(activity.claimLevel)) {
                object.put("claimLevel", activity.claimLevel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog opens once the body is built, and each callback path below closes it.
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://service.example:8443/zhzlApp/person/outFamilyPerson")
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Base error handling runs before the dialog is dismissed.
                        super.onError(call, e, id);

                        activity.closeMyDialog();
                    }

                    // On success "1" with data, the validation message is toasted through
                    // activity.context; finish is called only when isIsValid is true, so a
                    // rejected removal keeps the screen open with the message visible.
                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success t = response.getData();
                            if (t != null) {
                                ToastUtil2.show(activity.context, t.getValidaionMessage());
                                if (t.isIsValid()) {
                                    activity.finish();
                                }
                            }
                        }
                        // Runs whatever the success flag or data, so the dialog never outlives the
                        // response.
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Posts an empty body and asks the callback, through {List.class, PickerTree.class}, for a
     * list of PickerTree.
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
                        // Failures are logged by message only, with no base onError call, and the
                        // dialog is closed.
                        Logger.error(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> trees = response.getData();
                            // A null or empty list shows no picker; the dialog is closed in both
                            // cases.
                            if (trees != null && !trees.isEmpty()) {
                                activity.showPicker(trees);
                            }
                        }
                        activity.closeMyDialog();
                    }

                });
    }

    /**
     * Lifecycle callbacks required by LifecycleHandler; none of them does anything here.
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
