/*
 * Sends house move-out and move-in requests and fetches a grid tree for a picker on behalf of a
 * DataGetHouseClaimActivity. Every action shows the activity's loading dialog, posts a JSON body,
 * and closes the dialog from both the response and error callbacks. For the two house requests, an
 * accepted reply's Success object supplies a validation message that is always toasted and a
 * validity flag that decides whether the activity is reset. The grid tree reply reaches the picker
 * only when it is non-empty.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.DataGetHouseClaimActivity;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class DataGetHouseClaimActivityPresenter extends LifecycleHandler {
    /**
     * Remains null until onActivityCreated sees a DataGetHouseClaimActivity; each request method
     * calls into it, so binding must come first.
     */
    private DataGetHouseClaimActivity dataGetHouseClaimActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Other activity types pass through without a cast, leaving the field untouched.
        if (activity instanceof DataGetHouseClaimActivity) {
            dataGetHouseClaimActivity = (DataGetHouseClaimActivity) activity;
        }
    }

    /**
     * 迁出
     */
    public void houseOutFlow(String personId, String claimLevel) {
        dataGetHouseClaimActivity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            // Sends the personId argument under "id" with claimLevel; a null argument leaves its
            // key out.
            json.put("id", personId);
            json.put("claimLevel", claimLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid.example:8443/zhzlApp/realPerson/house/dataListOutFlow")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> response, int id) {
                        // Only a success of "1" leads to a message; null or any other value goes
                        // straight to closing the dialog.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success item = response.getData();
                            if (item != null) {
                                // Shown for valid and invalid results alike, so a rejected request
                                // still shows the server's reason.
                                ToastUtil2.show(dataGetHouseClaimActivity, item.getValidaionMessage());
                                // Reset happens only on a valid result; an invalid one keeps the
                                // activity's current input for a retry.
                                if (item.isIsValid()) {
                                    dataGetHouseClaimActivity.reset();
                                }
                            }
                        }
                        // After the checks, so every response path dismisses the dialog.
                        dataGetHouseClaimActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dataGetHouseClaimActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 认领
     */
    public void houseInFlow(String personId, String claimLevel, String gId) {
        dataGetHouseClaimActivity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            // Adds gId to the move-out fields; for id "4", claimLevel "1" and gId "8" the body
            // carries those three keys.
            json.put("id", personId);
            json.put("claimLevel", claimLevel);
            json.put("gId", gId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid.example:8443/zhzlApp/realPerson/house/dataListInFlow")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success item = response.getData();
                            if (item != null) {
                                ToastUtil2.show(dataGetHouseClaimActivity, item.getValidaionMessage());
                                if (item.isIsValid()) {
                                    dataGetHouseClaimActivity.reset();
                                }
                            }
                        }
                        // Closes the dialog regardless of which branch above ran.
                        dataGetHouseClaimActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dataGetHouseClaimActivity.closeMyDialog();
                    }
                });
    }


    /**
     * 获取GridTree
     */
    public void loadGridTree() {
        dataGetHouseClaimActivity.showMyDialog();
        // Posts an empty string as the body; the grid tree needs no parameters from this screen.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> list = response.getData();
                            // An empty or null list opens no picker and shows no message.
                            if (list != null && !list.isEmpty()) {
                                dataGetHouseClaimActivity.showPicker(list);
                            }
                        }
                        dataGetHouseClaimActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the other error callbacks here, this one does not call
                        // super.onError, so logging the message and closing the dialog are all
                        // that happen.
                        Logger.log(e.getMessage());
                        dataGetHouseClaimActivity.closeMyDialog();
                    }
                });
    }

    /**
     * The remaining lifecycle hooks are empty, so the bound activity stays referenced until a
     * later onActivityCreated replaces it.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
