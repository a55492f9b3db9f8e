/*
 * Sends person move-out and claim requests and fetches a grid tree for a picker on behalf of a
 * DataGetActivity. Each action posts a JSON body, shows the activity's loading dialog first and
 * closes it in both the response and error callbacks. For move-out and claim, an accepted reply
 * carries a Success object whose validation message is toasted and whose validity flag decides
 * whether the activity is reset. The grid tree reply is handed to the activity's picker only when
 * it holds at least one node.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.DataGetActivity;
import com.elrerel.grid.bean.response.Success;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class DataGetActivityPresenter extends LifecycleHandler {

    /**
     * Stays null unless onActivityCreated received a DataGetActivity; every request method
     * dereferences it, so one must be bound first.
     */
    private DataGetActivity dataGetActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The instanceof check keeps other activity types from throwing ClassCastException; they
        // simply leave the field unset.
        if (activity instanceof DataGetActivity) {
            dataGetActivity = (DataGetActivity) activity;
        }
    }

    /**
     * 迁出
     */
    public void outFamilyPerson(String personId, String claimLevel) {
        // The dialog opens before the body is built, so it is already visible while the request is
        // prepared.
        dataGetActivity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            // Sends the person id and claimLevel; a null argument drops that key from the body.
            json.put("id", personId);
            json.put("claimLevel", claimLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid.example:8443/zhzlApp/person/outFamilyPerson")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> response, int id) {
                        // A success other than "1", including null, skips every message, and the
                        // dialog is just closed.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success item = response.getData();
                            if (item != null) {
                                // The server's validation message is shown whether or not the
                                // request was valid, so rejections still explain themselves.
                                ToastUtil2.show(dataGetActivity, item.getValidaionMessage());
                                // Only a valid result resets the activity; an invalid one leaves
                                // its state as it was for another attempt.
                                if (item.isIsValid()) {
                                    dataGetActivity.reset();
                                }
                            }
                        }
                        // Placed after the success checks so the dialog closes on every response
                        // path.
                        dataGetActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dataGetActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 认领
     */
    public void claimPersons(String personId, String claimLevel, String gId) {
        dataGetActivity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            // Same body as the move-out request plus gId; for id "7", claimLevel "2" and gId "9"
            // the body holds all three keys.
            json.put("id", personId);
            json.put("claimLevel", claimLevel);
            json.put("gId", gId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid.example:8443/zhzlApp/person/claimPersons")
                .build()
                .execute(new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Success item = response.getData();
                            if (item != null) {
                                ToastUtil2.show(dataGetActivity, item.getValidaionMessage());
                                if (item.isIsValid()) {
                                    dataGetActivity.reset();
                                }
                            }
                        }
                        dataGetActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        dataGetActivity.closeMyDialog();
                    }
                });
    }


    /**
     * 获取GridTree
     */
    public void loadGridTree() {
        dataGetActivity.showMyDialog();
        // The request carries an empty string as its content rather than a JSON object.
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
                            // A null or empty list leaves the picker unopened, with no toast, so
                            // the user only sees the dialog close.
                            if (list != null && !list.isEmpty()) {
                                dataGetActivity.showPicker(list);
                            }
                        }
                        dataGetActivity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is logged before the library's default error
                        // handling runs.
                        Logger.log(e.getMessage());
                        super.onError(call, e, id);
                        dataGetActivity.closeMyDialog();
                    }
                });
    }

    /**
     * The remaining lifecycle hooks are empty, so the bound activity reference is kept until
     * another onActivityCreated replaces it.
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
