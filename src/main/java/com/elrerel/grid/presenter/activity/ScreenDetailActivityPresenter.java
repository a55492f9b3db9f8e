/*
 * Presenter for a check-detail screen. On creation it reads the "id" extra from the activity's
 * intent and loads that check. The response is normalized before display: coordinates are
 * converted and the coordinate system is marked "2". Item groups with an empty code or no
 * sub-items are dropped, the remaining groups are merged into one, and the level code picks a
 * fixed label. loadRiskLevel separately fetches the checkRiskLevel domain and runs only when a
 * caller starts it.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.ScreenDetailActivity;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.solrozo.map.CoordinateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDetailActivityPresenter extends LifecycleHandler {
    private ScreenDetailActivity activity;

    /**
     * Starts empty and is replaced on creation by the intent extra. That extra is null if the
     * intent lacks it.
     */
    private String id = "";
    private String pendingText = "";
    private String pendingTag = "";

    private List<ItemsBeanX.ItemsBean> itemList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (ScreenDetailActivity) activity;
        // getStringExtra returns null when the extra is absent. org.json's put with a null value
        // removes the key, so the body is then {}.
        id = this.activity.getIntent().getStringExtra("id");
        loadCheckDetail();

    }

    public void loadCheckDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the request, and onError or the end of handleResponse closes
        // it.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid-service.example:8443/zhzlApp/check/detail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(CheckDetail.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<CheckDetail>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After base handling, the dialog is closed and the exception text is
                        // shown as a toast.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                        ToastUtil2.show(activity, e.toString());
                    }

                    public void handleResponse(Response<CheckDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            CheckDetail target = response.getData();
                            if (target != null) {
                                // Point and orbit coordinates are converted from their own stated
                                // systems. The system is then set to "2", so later readers treat
                                // both in that system.
                                target.setLat_long(CoordinateUtils.convertCoordinateString(target.getCoorSys(), target.getLat_long()));
                                target.setOrbit(CoordinateUtils.convertCoordinateList(target.getOrbitCoorSys(), target.getOrbit()));
                                target.setCoorSys("2");
                                // This local list shadows the field of the same name, and the
                                // field is not touched.
                                List<ItemsBeanX> itemList = new ArrayList<>();
                                if (target.getItems() != null) {
                                    for (int i = 0; i < target.getItems().size(); i++) {
                                        // A group is kept only if its code is non-empty and it has
                                        // at least one sub-item. This guarantees mergeItemGroups
                                        // can read get(0) of every group's sub-items.
                                        if (!TextUtils.isEmpty(target.getItems().get(i).getCode()) && target.getItems().get(i).getItems() != null && target.getItems().get(i).getItems().size() > 0) {
                                            itemList.add(target.getItems().get(i));
                                        }
                                    }
                                }
                                List<ItemsBeanX> newItemList = mergeItemGroups(itemList);
                                target.setItems(newItemList);
                                // Levels "1" to "5" each map to a fixed label. An empty or unknown
                                // level leaves the current label unchanged.
                                if (!TextUtils.isEmpty(target.getLevel())) {
                                    if (target.getLevel().equals("1")) {
                                        activity.setCheckText("县（区）检查");
                                    } else if (target.getLevel().equals("2")) {
                                        activity.setCheckText("乡镇（街道）检查");
                                    } else if (target.getLevel().equals("3")) {
                                        activity.setCheckText("单位自检");
                                    } else if (target.getLevel().equals("4")) {
                                        activity.setCheckText("网格员检查");
                                    } else if (target.getLevel().equals("5")) {
                                        activity.setCheckText("村（社区）检查");
                                    }
                                }
                                // showDetail gets the object only after every normalization step
                                // above.
                                activity.showDetail(target);
                            }
                        }
                        // Runs for every parsed response, successful or not, so the dialog never
                        // stays open after a reply.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Shows no dialog and has no error handler here. The checkRiskLevel domain is parsed directly
     * into CheckRiskLevel.
     */
    public void loadRiskLevel() {
        OkHttpUtils
                .get()
                .url("https://grid-service.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "checkRiskLevel")
                .build()
                .execute(new ResponseCallBack(CheckRiskLevel.class) {

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<CheckRiskLevel>) response, id);
                    }

                    public void handleResponse(Response<CheckRiskLevel> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            if (response.getData() != null) {
                                // Only the checkRiskLevel list from the data object reaches the
                                // activity.
                                activity.showRiskLevels(response.getData().getCheckRiskLevel());
                            }
                        }
                    }
                });
    }

    /**
     * 合并同类项
     */
    public List<ItemsBeanX> mergeItemGroups(List<ItemsBeanX> itemsBeans) {
        // A list with zero or one group is returned unchanged. Otherwise, each group's first
        // sub-item gets that group's text as its title, and all sub-items and files are appended
        // to the first group. The list then shrinks to that one group. For example, A [a1, a2] and
        // B [b1] become A [a1 titled A, a2, b1 titled B]. The input list and the first group are
        // changed in place, and the same list object is returned.
        if (itemsBeans != null && itemsBeans.size() > 1) {
            itemsBeans.get(0).getItems().get(0).setTitle(itemsBeans.get(0).getText());
            for (int i = 1; i < itemsBeans.size(); i++) {
                itemsBeans.get(i).getItems().get(0).setTitle(itemsBeans.get(i).getText());
                if (itemsBeans.get(i).getItems() != null) {
                    // Later groups' sub-items follow the first group's own, in group order.
                    itemsBeans.get(0).getItems().addAll(itemsBeans.get(i).getItems());
                }
                if (itemsBeans.get(i).getFilesBeen() != null) {
                    // This requires the first group's file list to exist whenever a later group
                    // has files.
                    itemsBeans.get(0).getFilesBeen().addAll(itemsBeans.get(i).getFilesBeen());
                }
            }
            // Keeping the first group, clearing and re-adding leaves exactly one element in the
            // list.
            ItemsBeanX targetObject = itemsBeans.get(0);
            itemsBeans.clear();
            itemsBeans.add(targetObject);
        }
        return itemsBeans;
    }

    /**
     * The remaining lifecycle events do no work.
     */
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
}
