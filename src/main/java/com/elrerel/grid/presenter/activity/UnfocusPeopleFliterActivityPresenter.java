/*
 * Loads the two option sources for UnfocusPeopleFliterActivity as soon as it is created: the grid
 * tree, posted with an empty body and parsed as a list of PickerTree nodes, and the
 * importantPersonType domain values fetched by GET. The two requests run independently, so either
 * may answer first, and each hands its data to its own setter on the activity. Only the grid tree
 * request shows and closes the loading dialog.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.UnfocusPeopleFliterActivity;
import com.elrerel.grid.bean.response.PersonType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class UnfocusPeopleFliterActivityPresenter extends LifecycleHandler {
    /**
     * Set in onActivityCreated before either request starts, since both callbacks use it.
     */
    private UnfocusPeopleFliterActivity activity;

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Assigned before the loads below because their callbacks dereference it.
        this.activity = (UnfocusPeopleFliterActivity) activity;
        loadGridTree();
        loadImportantPersonTypes();
    }

    public void loadGridTree() {
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    // The class array tells ResponseCallBack to parse data as a List of
                    // PickerTree, hence the nested generic cast.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        activity.closeMyDialog();
                    }

                    // Only a non-null, non-empty tree replaces the activity's grid data; an empty
                    // list or a success value other than "1" leaves it unchanged, and the dialog
                    // is closed either way.
                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> gridTree = response.getData();
                            if (gridTree != null && !gridTree.isEmpty()) {
                                activity.setGridData(gridTree);
                            }
                        }
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Fetches the importantPersonType domain values by GET with no loading dialog; there is no
     * onError override here, so failures get ResponseCallBack's own handling.
     */
    public void loadImportantPersonTypes() {
        OkHttpUtils.get()
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "importantPersonType")
                .build()
                .execute(new ResponseCallBack(PersonType.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<PersonType>) response, id);
                    }

                    public void handleResponse(Response<PersonType> response, int id) {
                        // Both a "1" success flag and non-null data are required before
                        // getImportantPersonType is read.
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                            activity.setPersonTypes(response.getData().getImportantPersonType());
                        }
                    }
                });
    }

    /**
     * These lifecycle callbacks do no work for this screen.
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
