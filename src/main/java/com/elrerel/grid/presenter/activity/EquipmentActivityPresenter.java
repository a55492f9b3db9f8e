/*
 * Backs the equipment list screen. On creation it fetches the user's equipment, sending the cached
 * token as a CIGToken cookie, hands the list to the activity, and ends its refresh.
 * deleteEquipments wraps the selected entries in a DeleteEquipMent body, posts it, and asks the
 * activity to remove the item when the reply reports success. Only deletion shows the progress
 * dialog.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.EquipmentActivity;
import com.elrerel.grid.bean.request.DeleteEquipMent;
import com.elrerel.grid.bean.response.Equipment;
import com.elrerel.grid.data.UserInfoCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class EquipmentActivityPresenter extends LifecycleHandler {

    private EquipmentActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Unchecked cast: attaching this presenter to any other activity type throws
        // ClassCastException here.
        this.activity = (EquipmentActivity)activity;
        loadEquipments();
    }

    /**
     * Reads the token from UserInfoCache on every call, so a refresh uses the current login. A
     * success flag of "1" with a non-null list replaces the shown list. finishRefresh(false) runs
     * on every response, but not on a network error.
     */
    public void loadEquipments() {
        OkHttpUtils
                .get()
                .url("https://grid.example:8443/iam/validate/validateList")
                .addHeader("Cookie", "CIGToken=" + UserInfoCache.getUserInfo().getToken())
                .build()
                .execute(new ResponseCallBack<List<Equipment>>(List.class, Equipment.class) {

                    @Override
                    public void onResponse(Response<List<Equipment>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<Equipment> equipments = response.getData();
                            if (equipments != null) {
                                activity.setEquipments(equipments);
                            }
                        }
                        activity.finishRefresh(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Posts the selected entries as {"delList": [...]}, using JsonUtil's field naming. If
     * serialization throws, the error is only logged and content stays null.
     */
    public void deleteEquipments(List<DeleteEquipMent.DelListBean> delListBeen) {
        DeleteEquipMent deleteEquipMent = new DeleteEquipMent();
        deleteEquipMent.setDelList(delListBeen);
        String content = null;
        try {
            content = JsonUtil.getInstance().toJson(deleteEquipMent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/iam/validate/validateDel")
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is detected with a plain substring test for "success":1, with a
                        // numeric 1 and no space after the colon. Any other reply shows a toast
                        // and keeps the item.
                        if (response.contains("\"success\":1")) {
                            activity.removeItem();
                        } else {
                            ToastUtil2.show(activity.context, "");
                        }
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only closes the dialog; the item stays in the list and
                        // no message is shown.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * There is nothing to release on destroy or on the other lifecycle events, since requests are
     * not tracked or cancelled here.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

}
