/*
 * Loads three independent data sets for a query-filter screen as soon as its activity is created:
 * the check items, the grid tree for a picker, and the safe-check type options. Each request fills
 * a different part of the screen through its own setter, so they share no state. Only the
 * grid-tree request shows and closes a progress dialog. The check-item and grid-tree handlers act
 * only on the success string "1". The type handler checks only for null response or data.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.ScreenQueryFliterActivity;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.place.bean.response.SafeCheckType;
import com.elrerel.place.bean.response.SafeCheckTypeDomain;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ScreenQueryFliterActivityPresenter extends LifecycleHandler {

    private ScreenQueryFliterActivity screen;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        screen = (ScreenQueryFliterActivity) activity;
        // The three requests start one after another, and their callbacks may arrive in any order.
        // Each touches only its own setter.
        loadCheckItems();
        loadGridTree();
        loadSafeCheckTypes();
    }

    public void loadCheckItems() {

        // Posted with an empty body, so the full set of check items is requested.
        OkHttpUtils.postString().url("https://grid-api.example:8443/zhzlApp/check/getCheckItems")
                .content("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, CheckItems.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleCheckItemsResponse((Response<List<CheckItems>>) response, id);
            }

            public void handleCheckItemsResponse(Response<List<CheckItems>> response, int id) {

                // Only the success string "1" updates the screen.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<CheckItems> list = response.getData();
                    // An empty list is still passed on; only null data is skipped.
                    if (list != null) {
                        screen.setCheckItems(list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors go to the base callback only, with no change to the screen.
                super.onError(call, e, id);
            }
        });
    }


    public void loadGridTree() {
        // The dialog belongs to this request alone; the other two loads never touch it.
        screen.showMyDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/user/gridTree")
                .content("").build().execute(new ResponseCallBack(List.class, PickerTree.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleGridTreeResponse((Response<List<PickerTree>>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors here are logged and the dialog is closed. The base onError is not called.
                Logger.error(e.getMessage(), new Object[0]);
                screen.closeMyDialog();
            }

            public void handleGridTreeResponse(Response<List<PickerTree>> response, int id) {

                // Unlike loadCheckItems, an empty tree is skipped here as well as a null one.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    List<PickerTree> list = response.getData();
                    if (list != null && !list.isEmpty()) {
                        screen.setPickerData(list);
                    }
                }
                // Closed for every response, whether or not picker data was set.
                screen.closeMyDialog();
            }

        });
    }

    //查询安检类型
    public void loadSafeCheckTypes() {

        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?domainNames=safeCheckType")
                .content("")
                .build().execute(new ResponseCallBack(SafeCheckTypeDomain.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleSafeCheckTypesResponse((Response<SafeCheckTypeDomain>) response, id);
            }

            public void handleSafeCheckTypesResponse(Response<SafeCheckTypeDomain> response, int id) {
                // A null response or null data returns silently, and setSafeCheckTypes is not
                // called.
                if (response == null)
                    return;
                SafeCheckTypeDomain data = response.getData();
                if (data == null)
                    return;
                List<SafeCheckType> safeCheckTypeList = new ArrayList<>();
                // Each entry is copied into a new SafeCheckType, carrying over only value and
                // text.
                for (SafeCheckType safeCheckType : data.getSafeCheckType()) {
                    SafeCheckType safeCheckType1 = new SafeCheckType();
                    safeCheckType1.setValue(safeCheckType.getValue());
                    safeCheckType1.setText(safeCheckType.getText());
                    safeCheckTypeList.add(safeCheckType1);
                }
                // The list may be empty if the domain held no entries.
                screen.setSafeCheckTypes(safeCheckTypeList);
            }

        });
    }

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
