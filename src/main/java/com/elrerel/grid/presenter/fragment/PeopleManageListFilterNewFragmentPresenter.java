/*
 * Supplies the second people filter fragment with its choice data. On activity creation it fetches
 * the grid tree only for users whose post is non-empty and does not contain "网格". It fetches the
 * option domains in every case. The domains reply is split into seven lists of display texts,
 * stored under keys 0 to 6 of a SparseArrayCompat, plus one map from each text to its code value.
 * Both are handed to the fragment together, and the domain callbacks close the dialog.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.PeopleManageFilterFragment2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 人员管理 列表筛选 Presenter
 */
public class PeopleManageListFilterNewFragmentPresenter extends LifecycleHandler {
    /**
     * Found through the dispatcher in onActivityCreated. Both loaders check it for null before
     * showing the dialog.
     */
    private PeopleManageFilterFragment2 fragment;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        fragment = (PeopleManageFilterFragment2) LifecycleDispatcher.findFragment(this);

        // A user whose post is empty gets no grid tree, and neither does a user whose post
        // contains "网格". Only other posts trigger loadGridTree.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPost())
                && !UserInfoCache.getUserInfo().getPost().contains("网格")) {
            loadGridTree();
        }
        // Runs after loadGridTree when both run. Its callbacks are the ones that close the shared
        // dialog.
        loadDomains();
    }

    /**
     * 获取 网格树
     */
    public void loadGridTree() {
        // Does nothing at all when no fragment was found, so no request is sent.
        if (fragment != null) {
            fragment.showDialog();

            OkHttpUtils.postString()
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url("https://grid.example:8443/zhzlApp/user/gridTree")
                    .content("")
                    .build()
                    .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the error is only logged. The fragment gets no grid data.
                            Logger.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(Response<List<PickerTree>> response, int id) {
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                List<PickerTree> data = response.getData();
                                if (data != null && !data.isEmpty()) {
                                    // An empty or missing tree sends nothing to the fragment.
                                    fragment.setGridData(data);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks for all seven named option domains in one request. The domain names travel in the query
     * string, and the body is empty.
     */
    public void loadDomains() {
        if (fragment != null)
            fragment.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?" +
                        "domainNames=gender,controlSituation,drugSources,drugReason," +
                        "detoxificationSituation,degreeConcern,drugerType,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        if (fragment != null)
                            fragment.dismissDialog();
                    }

                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only a success value of "1" builds the options. Any other value shows a
                        // failure toast instead.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            // One map serves all seven domains and is keyed by display text. If
                            // two domains share a text, the value put last wins. For example, a
                            // text found in both gender and drugerType ends up mapped to its
                            // drugerType value, because drugerType is filled last.
                            Map<String, String> valueMap = new HashMap<>();
                            List<String> genderList = new ArrayList<>();
                            List<String> controlSituationList = new ArrayList<>();//管控情况
                            List<String> drugSourcesList = new ArrayList<>();//吸毒来源
                            List<String> drugReasonList = new ArrayList<>();//涉毒原因
                            List<String> detoxificationSituationList = new ArrayList<>();//戒毒情况
                            List<String> degreeConcernList = new ArrayList<>();//关注程度
                            List<String> drugerTypeList = new ArrayList<>();//吸毒类型

                            // A missing domain is skipped and leaves its list empty. The empty
                            // list is still stored in options, so keys 0 to 6 are present on every
                            // successful reply.
                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean x : response.getData().getGender()) {
                                    genderList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getControlSituation() != null)
                                for (ChooseData.ItemBean x : response.getData().getControlSituation()) {
                                    controlSituationList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getDrugSources() != null)
                                for (ChooseData.ItemBean x : response.getData().getDrugSources()) {
                                    drugSourcesList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getDrugReason() != null)
                                for (ChooseData.ItemBean x : response.getData().getDrugReason()) {
                                    drugReasonList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getDetoxificationSituation() != null)
                                for (ChooseData.ItemBean x : response.getData().getDetoxificationSituation()) {
                                    detoxificationSituationList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getDegreeConcern() != null)
                                for (ChooseData.ItemBean x : response.getData().getDegreeConcern()) {
                                    degreeConcernList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }
                            if (response.getData().getDrugerType() != null)
                                for (ChooseData.ItemBean x : response.getData().getDrugerType()) {
                                    drugerTypeList.add(x.getText());
                                    valueMap.put(x.getText(), x.getValue());
                                }

                            // The keys follow the order of the lists: 0 gender, 1
                            // controlSituation, 2 drugSources, 3 drugReason, 4
                            // detoxificationSituation, 5 degreeConcern, 6 drugerType. The fragment
                            // receives the options and the map in a single call.
                            options.put(0, genderList);
                            options.put(1, controlSituationList);
                            options.put(2, drugSourcesList);
                            options.put(3, drugReasonList);
                            options.put(4, detoxificationSituationList);
                            options.put(5, degreeConcernList);
                            options.put(6, drugerTypeList);

                            if (fragment != null) {
                                fragment.applyFilterData(options, valueMap);
                            }

                            if (fragment != null)
                                fragment.dismissDialog();

                        } else {
                            // The toast needs the fragment's context, so it is skipped when no
                            // fragment exists.
                            if (fragment != null)
                                ToastUtil2.showToast(fragment.context, "选项数据获取失败");
                            if (fragment != null)
                                fragment.dismissDialog();
                        }
                    }

                });
    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
