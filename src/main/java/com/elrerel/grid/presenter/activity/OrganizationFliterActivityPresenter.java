/*
 * Fills the organization filter screen with picker choices fetched from the server once the
 * activity is created. The "flag" intent extra decides which lists are requested: "social" asks
 * for organization types, credit grades and departments, while any other value asks only for tax
 * rates, and the grid tree is requested in both cases. Each request posts an empty JSON body, and
 * when the reply has success "1" and usable data it is handed to a setter on the stored activity.
 * Only the grid tree request shows a loading dialog, and it closes that dialog on both the
 * response path and the error path.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.OrganizationFliterActivity;
import com.elrerel.grid.bean.response.Dept;
import com.elrerel.grid.bean.response.Org;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 筛选
 */
public class OrganizationFliterActivityPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated and read by every response callback, so none of the load methods
     * may run before the activity has been created.
     */
    private OrganizationFliterActivity activity;
    /**
     * Replaced in onActivityCreated by the "flag" intent extra, which selects the set of
     * dictionaries to load.
     */
    private String flag="";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires this handler to be attached to an OrganizationFliterActivity; any
        // other activity would throw ClassCastException here.
        this.activity = (OrganizationFliterActivity) activity;
        Intent intent= this.activity.getIntent();
        flag= intent.getStringExtra("flag");
        // "social" triggers three dictionary requests, and every other value triggers only the tax
        // rate request.
        if (flag.equals("social")) {
            loadOrgType();
            loadCreditType();
            loadDeptList();
        } else {
            loadTaxesRate();
        }
        // Runs for every flag value, after the dictionary requests have been started; the replies
        // arrive asynchronously in no fixed order.
        loadGridTree();
    }

    /**
     * 加载组织类型字典
     */
    public void loadOrgType() {
        // The body is empty because the query parameter domainNames selects the dictionary, here
        // orgtype.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=orgtype")
                .content("")
                .build()
                .execute(new ResponseCallBack(Org.class) {
                    // The library delivers an untyped object, which is cast to Response<Org> to
                    // match the Org.class given to the ResponseCallBack constructor.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Org>) response, id);
                    }

                    public void handleResponse(Response<Org> response, int id) {
                        // Success is compared as the string "1", and TextUtils.equals tolerates
                        // null, so a missing success field quietly skips the update.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Org data = response.getData();
                            if (data != null) {
                                activity.setOrgTypes(data.getOrgtype());
                            }
                        }
                    }
                });
    }

    /**
     * 加载信用等级字典
     */
    public void loadCreditType() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=Credittype")
                .content("")
                .build()
                .execute(new ResponseCallBack(Org.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Org>) response, id);
                    }

                    public void handleResponse(Response<Org> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Org data = response.getData();
                            if (data != null) {
                                // Credit grades come from the credittype field of the same Org
                                // shape that the organization type request uses.
                                activity.setGradeTypes(data.getCredittype());
                            }
                        }
                    }
                });
    }

    /**
     * 加载部门列表
     */
    public void loadDeptList() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/organization/getDeptList")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, Dept.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<Dept>>) response, id);
                    }

                    public void handleResponse(Response<List<Dept>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<Dept> data = response.getData();
                            // A null or empty list is dropped, leaving whatever department choices
                            // the activity already holds.
                            if (data != null && !data.isEmpty()) {
                                activity.setDeptItems(data);
                            }
                        }
                    }
                });
    }

    /**
     * 加载网格列表
     */
    public void loadGridTree() {
        // The dialog opened here is closed in both onError and handleResponse, so no outcome
        // leaves it on screen.
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, PickerTree.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<PickerTree>>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the tree is left unchanged, and the error message is only
                        // logged.
                        Logger.error(e.getMessage());
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                activity.setTreeData(data);
                            }
                        }
                        // The dialog is closed after the success check, so it also closes when
                        // success is not "1" or the list is empty.
                        activity.closeMyDialog();
                    }
                });
    }


    /**
     * 加载纳税等级字典
     */
    public void loadTaxesRate() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=taxesrate")
                .content("")
                .build()
                .execute(new ResponseCallBack(Org.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Org>) response, id);
                    }

                    public void handleResponse(Response<Org> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            Org data = response.getData();
                            if (data != null) {
                                activity.setTaxTypes(data.getTaxesrate());
                            }
                        }
                    }
                });
    }

    /**
     * The remaining lifecycle callbacks are empty because the presenter holds nothing that must be
     * released or saved.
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
