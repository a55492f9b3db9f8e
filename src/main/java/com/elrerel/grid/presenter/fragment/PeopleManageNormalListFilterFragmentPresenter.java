/*
 * Fills an advanced-search fragment with filter choices fetched from the server once its host
 * activity is created. onActivityCreated binds the fragment and the activity, strips line breaks
 * and two suffixes from the intent's title extra, and may request a grid tree for the fragment's
 * picker. It then picks at most one category loader, by the first keyword found in the title. Each
 * loader posts an empty JSON body to a domain query naming its categories, turns the returned
 * categories into label lists at fixed indices plus one label-to-value map, and hands both to
 * setOptions. The view field is the state every method reads, so a loader run before
 * onActivityCreated updates nothing on screen.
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
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.AdvancedSearchFragment2;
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
 * Lifecycle handler whose callbacks follow the host activity's lifecycle; only onActivityCreated
 * does work, and every other override is left empty. The public load methods can also be called
 * directly, but they reach the screen only through the view field that onActivityCreated sets.
 */
public class PeopleManageNormalListFilterFragmentPresenter extends LifecycleHandler {
    /**
     * Set once, in onActivityCreated. Every filter loader checks it for null before each use,
     * because their callbacks run later than the request and read the field again at that point.
     * loadGridTree checks it once, before sending, and its callbacks rely on that outer check.
     */
    private AdvancedSearchFragment2 view;
    /**
     * Kept only so onActivityCreated can read the intent's title extra; no other method in this
     * class reads it.
     */
    private PeopleManageDetailActivity activity;
    /**
     * Starts as an empty string, so no keyword matches before onActivityCreated runs. Afterwards
     * it holds the stripped title, and this class reads it only inside onActivityCreated.
     */
    private String title = "";

    /**
     * The order of steps matters: view must be bound before any loader runs, because the loaders
     * show dialogs and deliver options through it. The keyword chain below stops at its first
     * match, so a title containing both "临时" and "困境" gets loadTemporaryFilters, since that test
     * comes first. A title with none of the keywords starts no filter request at all, and the
     * fragment's options are never set by this class.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // findFragment looks up the fragment tied to this handler. The cast throws
        // ClassCastException if that fragment is not an AdvancedSearchFragment2, so this presenter
        // can only be attached to that fragment type.
        view = (AdvancedSearchFragment2) LifecycleDispatcher.findFragment(this);
        // The cast ties this presenter to PeopleManageDetailActivity; any other host activity
        // makes the cast throw ClassCastException here, before any request is sent.
        this.activity = (PeopleManageDetailActivity) activity;

        // The replacements run in order, and the order matters. For example, "低保\n人口" loses "\n人口"
        // in the first step and becomes "低保". If the bare "\n" were removed first, "\n人口" would no
        // longer match and the title would become "低保人口". Any line break left over after the two
        // suffixes is removed by the last step, so "A\nB" becomes "AB".
        title = this.activity.getIntent().getStringExtra("title").replace("\n人口", "").replace("\n人员", "").replace("\n", "");

        // The grid tree is requested only when the user's post text is non-empty and does not
        // contain "网格". An empty post text, or one containing "网格", skips the request. This call
        // does not replace the filter loader chosen below; both can run, and each calls
        // showDialog.
        if (!TextUtils.isEmpty(UserInfoCache.getUserInfo().getPostStr()) && !UserInfoCache.getUserInfo().getPostStr().contains("网格"))
            loadGridTree();

        // the filter set is chosen by the keyword in the list title
        if (title.contains("艾滋病"))
            loadAidsFilters();
        else if (title.contains("刑满释放"))
            loadReleasedFilters();
        else if (title.contains("社区矫正"))
            loadCommunityCorrectionFilters();
        else if (title.contains("易肇"))
            loadRiskFilters();
        else if (title.contains("信访"))
            loadFollowVisitFilters();
        else if (title.contains("青少年"))
            loadYouthFilters();
        else if (title.contains("邪教"))
            loadCultFilters();
        else if (title.contains("残疾"))
            loadDisabilityFilters();
        else if (title.contains("留守"))
            loadLeftBehindFilters();
        else if (title.contains("低保"))
            loadLowIncomeFilters();
        else if (title.contains("临时"))
            loadTemporaryFilters();
        else if (title.contains("困境"))
            loadDistressFilters();
        else if (title.contains("境外"))
            loadOverseasFilters();
        else if (title.contains("传销"))
            loadMlmFilters();
        else if (title.contains("失业"))
            loadUnemployedFilters();
        else if (title.contains("育龄"))
            loadFertileAgeFilters();
        else if (title.contains("寄递"))
            loadDeliveryFilters();
        else if (title.contains("危险"))
            loadDangerFilters();
        else if (title.contains("其他"))
            loadOtherFilters();
        else if (title.contains("优抚"))
            loadPreferentialFilters();
    }

    /**
     * Fetches the tree the fragment's picker shows. Unlike the filter loaders, the whole body sits
     * inside the null check, so no request is sent at all when view is null. When
     * onActivityCreated runs both this method and a filter loader, two requests are in flight and
     * showDialog is called twice, once by each.
     */
    public void loadGridTree() {
        if (view != null) {
            // Opened before the request. Both onResponse and onError below call dismissDialog, so
            // the dialog opened here is closed on either outcome.
            view.showDialog();

            // The body is an empty string sent under a JSON media type; this request carries no
            // parameters in either the body or the URL. The two class arguments passed to the
            // callback give the list type and its element type, so the data arrives as a List of
            // PickerTree.
            OkHttpUtils.postString()
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url("https://grid.example:8443/zhzlApp/user/gridTree")
                    .content("")
                    .build()
                    .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                        // The dialog is closed first, before the success marker is checked. A
                        // failed or empty answer therefore still closes the dialog but leaves the
                        // picker with whatever data it held before.
                        @Override
                        public void onResponse(Response<List<PickerTree>> response, int id) {
                            view.dismissDialog();
                            // TextUtils.equals returns false for a null success field instead of
                            // throwing, so a response missing the marker is treated as a failure
                            // here.
                            if (TextUtils.equals(response.getSuccess(), "1")) {
                                List<PickerTree> trees = response.getData();
                                // A null or empty list is skipped, so setPickerData only ever
                                // receives a tree with at least one node.
                                if (trees != null && !trees.isEmpty()) {
                                    // Handed over unchanged. The shape of the tree and how the
                                    // picker lays it out are decided by PickerTree and the
                                    // fragment.
                                    view.setPickerData(trees);
                                }
                            }
                        }

                        // Failures are logged and the dialog is dismissed; the user sees no
                        // message on this path.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.error(e.getMessage());
                            view.dismissDialog();
                        }
                    });
        }
    }

    /**
     * Requests four categories (gender, maritalStatus, followType and visitState) and lays them
     * out as options 0 to 3 in that order. The domainNames list and the layout are the same as in
     * loadFollowVisitFilters, so titles routed to either method get identical filters. The pattern
     * here is the one every filter loader below follows: show the dialog, post the query, build
     * the label lists and the label-to-value map, call setOptions, then dismiss the dialog.
     */
    public void loadAidsFilters() {
        // showDialog is skipped when view is null, but the request below is still sent. The
        // success branch then discards its results through the later null checks.
        if (view != null)
            view.showDialog();

        // All parameters travel in the domainNames query string and the body is empty. The
        // callback reads only the getters named in that list. A category the server leaves out
        // comes back null and is skipped by the null checks below.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,maritalStatus,followType,visitState,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only a success marker equal to "1" fills the options. Any other value
                        // goes to the else branch, which leaves the fragment's options as they
                        // were and shows a toast.
                        if (response.getSuccess().equals("1")) {
                            // The keys are the filter positions handed to the fragment. A key is
                            // written for each category this loader handles, whether or not that
                            // category's list ends up empty.
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            // One map serves all categories: each label maps to the value the
                            // server sent with it. HashMap keeps only the last value put for a
                            // key. If gender and followType both held a label "X", with values "1"
                            // and "9", the map would end up holding "9" because followType is
                            // looped later, while both lists would still show "X".
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> maritalStatus = new ArrayList<>();
                            List<String> followType = new ArrayList<>();
                            List<String> visitState = new ArrayList<>();

                            // A null category leaves its list empty instead of failing. Labels
                            // keep the server's order. A label repeated inside one category
                            // appears twice in the list but only once in the map, holding the
                            // later value.
                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getMaritalStatus() != null)
                                for (ChooseData.MaritalStatusBean bean : response.getData().getMaritalStatus()) {
                                    maritalStatus.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getFollowType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getFollowType()) {
                                    followType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getVisitState() != null)
                                for (ChooseData.ItemBean bean : response.getData().getVisitState()) {
                                    visitState.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // The positions are fixed whatever the response contains. If a
                            // response held only gender, options would still have four keys: 0
                            // with the gender labels and 1 to 3 with empty lists.
                            options.put(0, gender);
                            options.put(1, maritalStatus);
                            options.put(2, followType);
                            options.put(3, visitState);

                            // setOptions runs before dismissDialog, so the options are already in
                            // place when the dialog closes. The null check is repeated because
                            // view is read when the callback runs, not when the request was sent.
                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            // The toast needs the fragment's context field, which is why it sits
                            // behind the same null check. Dismissal follows as a separate
                            // null-checked step, so the dialog closes even after the toast.
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures reaching this callback are logged and the dialog is
                        // dismissed; no toast is shown on this path.
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests three categories (gender, charges and riskAssessment) and places them at 0, 1 and
     * 2. Control flow, dialog handling and failure handling are the same as in loadAidsFilters;
     * only the category list and the layout differ.
     */
    public void loadReleasedFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,charges,riskAssessment,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // As in every filter loader, a success marker other than "1" skips both
                        // the lists and the map entirely; no partial options reach the fragment.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> charges = new ArrayList<>();
                            List<String> riskAssessment = new ArrayList<>();

                            // Each category is turned into labels and map entries by its own loop,
                            // so a null charges list does not stop gender or riskAssessment from
                            // filling.
                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getCharges() != null)
                                for (ChooseData.ItemBean bean : response.getData().getCharges()) {
                                    charges.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getRiskAssessment() != null)
                                for (ChooseData.ItemBean bean : response.getData().getRiskAssessment()) {
                                    riskAssessment.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Three keys are written whatever the response contained. For example,
                            // with charges missing, key 1 maps to an empty list and keys 0 and 2
                            // hold data.
                            options.put(0, gender);
                            options.put(1, charges);
                            options.put(2, riskAssessment);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    // Network or parse failures land here. They are logged and the dialog is
                    // closed; the fragment's options stay as they were and no toast is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, caseType, foursit and threesit and places them at 0 to 3 in that order,
     * which is also the order the loops run. The loops share one map, so a label appearing in both
     * foursit and threesit maps to the threesit value.
     */
    public void loadCommunityCorrectionFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,caseType,foursit,threesit,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // The marker is read as a string, so a response with the number one in
                        // another form, such as "01", falls to the failure branch.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> caseType = new ArrayList<>();
                            List<String> foursit = new ArrayList<>();
                            List<String> threesit = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // caseType, foursit and threesit are read as ItemBean lists, while
                            // gender uses its own bean type. Each bean gives one text and one
                            // value, and the loops need nothing else from it.
                            if (response.getData().getCaseType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getCaseType()) {
                                    caseType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getFoursit() != null)
                                for (ChooseData.ItemBean bean : response.getData().getFoursit()) {
                                    foursit.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getThreesit() != null)
                                for (ChooseData.ItemBean bean : response.getData().getThreesit()) {
                                    threesit.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // The index order matches the domainNames order in the request here;
                            // in other loaders the two orders can differ, so the positions must be
                            // read from the put calls, not from the query.
                            options.put(0, gender);
                            options.put(1, caseType);
                            options.put(2, foursit);
                            options.put(3, threesit);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * The only loader apart from loadPreferentialFilters whose layout has no gender list: riskAss
     * sits at 0 and dType at 1. Index 0 therefore means a different category here than in most
     * loaders, and a fragment reading positions must not assume index 0 is gender.
     */
    public void loadRiskFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=riskAss,dType,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Same success handling as the other loaders: only "1" builds the two
                        // lists, and any other marker leaves the filters untouched and shows the
                        // failure toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> riskAss = new ArrayList<>();
                            List<String> dType = new ArrayList<>();

                            // riskAss and dType are separate categories from riskAssessment, which
                            // loadReleasedFilters reads; each loop reads only the getter for the
                            // name it requested.
                            if (response.getData().getRiskAss() != null)
                                for (ChooseData.ItemBean bean : response.getData().getRiskAss()) {
                                    riskAss.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getdType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getdType()) {
                                    dType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Exactly two keys are written. With an empty dType list the fragment
                            // still receives key 1, holding no labels.
                            options.put(0, riskAss);
                            options.put(1, dType);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Sends the same domainNames list as loadAidsFilters and builds the same four-position layout,
     * so changing the categories of one without the other makes the two titles' filters diverge.
     */
    public void loadFollowVisitFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,maritalStatus,followType,visitState,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only a success marker of "1" fills options; any other marker shows the
                        // failure toast and closes the dialog without calling setOptions.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> maritalStatus = new ArrayList<>();
                            List<String> followType = new ArrayList<>();
                            List<String> visitState = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getMaritalStatus() != null)
                                for (ChooseData.MaritalStatusBean bean : response.getData().getMaritalStatus()) {
                                    maritalStatus.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getFollowType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getFollowType()) {
                                    followType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getVisitState() != null)
                                for (ChooseData.ItemBean bean : response.getData().getVisitState()) {
                                    visitState.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Positions 0 to 3 hold gender, maritalStatus, followType and
                            // visitState, matching loadAidsFilters key for key.
                            options.put(0, gender);
                            options.put(1, maritalStatus);
                            options.put(2, followType);
                            options.put(3, visitState);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, msup, followType and teenagerType and places them at 0 to 3. followType
     * also appears in the AIDS and follow-visit layouts, but at index 2 in all three, since the
     * loop and put order put it third each time.
     */
    public void loadYouthFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,msup,followType,teenagerType,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Any marker other than "1", including an empty one, leads to the toast
                        // branch; the lists built below exist only on success.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> msup = new ArrayList<>();
                            List<String> followType = new ArrayList<>();
                            List<String> teenagerType = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // msup is read as an ItemBean list like the other non-gender
                            // categories, so its labels and values are collected the same way.
                            if (response.getData().getMsup() != null)
                                for (ChooseData.ItemBean bean : response.getData().getMsup()) {
                                    msup.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getFollowType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getFollowType()) {
                                    followType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getTeenagerType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getTeenagerType()) {
                                    teenagerType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // The four puts are unconditional, so the fragment receives four
                            // positions even if msup and teenagerType come back null.
                            options.put(0, gender);
                            options.put(1, msup);
                            options.put(2, followType);
                            options.put(3, teenagerType);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, maritalStatus and heresySit. The loops fill maritalStatus before heresySit,
     * but the puts below place heresySit at 1 and maritalStatus at 2, so the screen order differs
     * from both the request order and the loop order.
     */
    public void loadCultFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,maritalStatus,heresySit,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // On success the three lists are built; on any other marker the filters
                        // stay unchanged and the failure toast is shown.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> maritalStatus = new ArrayList<>();
                            List<String> heresySit = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // maritalStatus uses its own bean type, as in the AIDS and
                            // follow-visit loaders; only getText and getValue are read from it.
                            if (response.getData().getMaritalStatus() != null)
                                for (ChooseData.MaritalStatusBean bean : response.getData().getMaritalStatus()) {
                                    maritalStatus.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getHeresySit() != null)
                                for (ChooseData.ItemBean bean : response.getData().getHeresySit()) {
                                    heresySit.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // The map is keyed by label text and not by position, so swapping
                            // indices 1 and 2 changes what the fragment shows at each position but
                            // leaves the map the same.
                            options.put(0, gender);
                            options.put(1, heresySit);
                            options.put(2, maritalStatus);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, disabilityType, disabilityLevel and treatmentMethods and lays them out at 0
     * to 3 in that order. The three non-gender categories share one map with gender, so a level
     * label equal to a type label keeps the level's value.
     */
    public void loadDisabilityFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,disabilityType,disabilityLevel,treatmentMethods,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Non-"1" markers skip all four lists and show the toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> disabilityType = new ArrayList<>();
                            List<String> disabilityLevel = new ArrayList<>();
                            List<String> treatmentMethods = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getDisabilityType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getDisabilityType()) {
                                    disabilityType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getDisabilityLevel() != null)
                                for (ChooseData.ItemBean bean : response.getData().getDisabilityLevel()) {
                                    disabilityLevel.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getTreatmentMethods() != null)
                                for (ChooseData.ItemBean bean : response.getData().getTreatmentMethods()) {
                                    treatmentMethods.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Four keys are written whether the categories were present or not;
                            // for example, a response with only disabilityType gives an empty list
                            // at 0, data at 1, and empty lists at 2 and 3.
                            options.put(0, gender);
                            options.put(1, disabilityType);
                            options.put(2, disabilityLevel);
                            options.put(3, treatmentMethods);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender and leftBehindType and places them at 0 and 1. Unlike most of the other
     * query strings, this domainNames list has no trailing comma; the callback reads the same two
     * getters either way.
     */
    public void loadLeftBehindFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,leftBehindType")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // As in the other loaders, a success marker other than "1" leads to the
                        // toast branch and no options are built.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> leftBehindType = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getLeftBehindType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getLeftBehindType()) {
                                    leftBehindType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Two keys are written; the fragment gets exactly positions 0 and 1
                            // from this loader.
                            options.put(0, gender);
                            options.put(1, leftBehindType);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * The widest layout here: six categories at 0 to 5 (gender, healthCondition, lowType,
     * residenceType, isNewMC and isCX). healthCondition uses its own bean type, shared with
     * loadTemporaryFilters; the rest after gender are ItemBean lists.
     */
    public void loadLowIncomeFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,healthCondition,lowType,residenceType,isNewMC,isCX,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only "1" builds the six lists; any other marker leaves the filters as
                        // they were and shows the failure toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> healthCondition = new ArrayList<>();
                            List<String> lowType = new ArrayList<>();
                            List<String> residenceType = new ArrayList<>();
                            List<String> isNewMC = new ArrayList<>();
                            List<String> isCX = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getHealthCondition() != null)
                                for (ChooseData.HealthConditionBean bean : response.getData().getHealthCondition()) {
                                    healthCondition.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getLowType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getLowType()) {
                                    lowType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getResidenceType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getResidenceType()) {
                                    residenceType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // isNewMC and isCX are read like any other category. A null list here
                            // just leaves an empty list at its position, unlike isLow in
                            // loadTemporaryFilters, which gets fixed labels instead.
                            if (response.getData().getIsNewMC() != null)
                                for (ChooseData.ItemBean bean : response.getData().getIsNewMC()) {
                                    isNewMC.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getIsCX() != null)
                                for (ChooseData.ItemBean bean : response.getData().getIsCX()) {
                                    isCX.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Six keys are written unconditionally. With a response holding only
                            // gender and lowType, keys 0 and 2 carry labels and keys 1, 3, 4 and 5
                            // hold empty lists.
                            options.put(0, gender);
                            options.put(1, healthCondition);
                            options.put(2, lowType);
                            options.put(3, residenceType);
                            options.put(4, isNewMC);
                            options.put(5, isCX);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, healthCondition, isLow, difficultyType and concernDegree and lays them out
     * at 0 to 4 in that order. It is the only loader that supplies labels of its own when a
     * category comes back without data.
     */
    public void loadTemporaryFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,healthCondition,isLow,difficultyType,concernDegree,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Failure handling matches the other loaders: only "1" builds the lists,
                        // and anything else shows the failure toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> healthCondition = new ArrayList<>();
                            List<String> isLow = new ArrayList<>();
                            List<String> difficultyType = new ArrayList<>();
                            List<String> concernDegree = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getHealthCondition() != null)
                                for (ChooseData.HealthConditionBean bean : response.getData().getHealthCondition()) {
                                    healthCondition.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // isLow is the only category also checked for emptiness. A null or
                            // empty list is replaced by two fixed labels. Those labels go into the
                            // list only, not into values, so the map has no entry for either, and
                            // a lookup by either label in the map passed to setOptions yields
                            // null.
                            if (response.getData().getIsLow() != null && !response.getData().getIsLow().isEmpty()) {
                                for (ChooseData.ItemBean bean : response.getData().getIsLow()) {
                                    isLow.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }
                            } else {
                                isLow.add("否");
                                isLow.add("是");
                            }

                            if (response.getData().getDifficultyType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getDifficultyType()) {
                                    difficultyType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernDegree() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernDegree()) {
                                    concernDegree.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Five keys are written. isLow at 2 is never empty, because of the
                            // fallback above; the other four can be empty lists.
                            options.put(0, gender);
                            options.put(1, healthCondition);
                            options.put(2, isLow);
                            options.put(3, difficultyType);
                            options.put(4, concernDegree);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests only gender and writes a single key, 0. The request and the layout are the same as
     * in loadDeliveryFilters.
     */
    public void loadDistressFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // With a marker of "1", the map ends up holding only gender labels;
                        // otherwise the toast is shown and nothing is set.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // One key only; the fragment receives a single position from this
                            // loader.
                            options.put(0, gender);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender and nationality and places them at 0 and 1. nationality is read as an
     * ItemBean list, so each nationality label maps to its value in the shared map.
     */
    public void loadOverseasFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,nationality")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Non-"1" markers show the failure toast and leave the filters unchanged.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> nationality = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getNationality() != null)
                                for (ChooseData.ItemBean bean : response.getData().getNationality()) {
                                    nationality.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Exactly two keys are written, even when nationality is null and its
                            // list stays empty.
                            options.put(0, gender);
                            options.put(1, nationality);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests five categories (gender, concernDegree, illegalAct, mlmType and mlmProduct) and
     * places them at 0 to 4. concernDegree sits at 1 here, but at 4 in loadTemporaryFilters and at
     * 2 in loadDangerFilters, so its position depends on the loader.
     */
    public void loadMlmFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,concernDegree,illegalAct,mlmType,mlmProduct")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only "1" builds the five lists; any other marker gives the toast branch.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> concernDegree = new ArrayList<>();
                            List<String> illegalAct = new ArrayList<>();
                            List<String> mlmType = new ArrayList<>();
                            List<String> mlmProduct = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernDegree() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernDegree()) {
                                    concernDegree.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // The last three categories share the map with gender and
                            // concernDegree, so a label repeated across them keeps the value from
                            // whichever category is looped last, in the order written here.
                            if (response.getData().getIllegalAct() != null)
                                for (ChooseData.ItemBean bean : response.getData().getIllegalAct()) {
                                    illegalAct.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getMlmType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getMlmType()) {
                                    mlmType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getMlmProduct() != null)
                                for (ChooseData.ItemBean bean : response.getData().getMlmProduct()) {
                                    mlmProduct.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Five keys are written unconditionally, one for each requested
                            // category.
                            options.put(0, gender);
                            options.put(1, concernDegree);
                            options.put(2, illegalAct);
                            options.put(3, mlmType);
                            options.put(4, mlmProduct);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, personType, employmentInt and trainInt and places them at 0 to 3, in the
     * same order as the loops and the request.
     */
    public void loadUnemployedFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,personType,employmentInt,trainInt,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // A marker other than "1" leaves the filters as they were and shows the
                        // toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> personType = new ArrayList<>();
                            List<String> employmentInt = new ArrayList<>();
                            List<String> trainInt = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getPersonType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getPersonType()) {
                                    personType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getEmploymentInt() != null)
                                for (ChooseData.ItemBean bean : response.getData().getEmploymentInt()) {
                                    employmentInt.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getTrainInt() != null)
                                for (ChooseData.ItemBean bean : response.getData().getTrainInt()) {
                                    trainInt.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Four keys are written; a missing category still occupies its
                            // position with an empty list.
                            options.put(0, gender);
                            options.put(1, personType);
                            options.put(2, employmentInt);
                            options.put(3, trainInt);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender and concernDegree and places them at 0 and 1. concernDegree is an ItemBean
     * list here, as in every loader that reads it.
     */
    public void loadFertileAgeFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,concernDegree,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only "1" fills the two lists; anything else shows the failure toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> concernDegree = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernDegree() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernDegree()) {
                                    concernDegree.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Two keys: gender at 0 and concernDegree at 1.
                            options.put(0, gender);
                            options.put(1, concernDegree);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Same request and single-key layout as loadDistressFilters: only gender, at 0. A change to
     * one of the two methods does not carry over to the other.
     */
    public void loadDeliveryFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // A success marker of "1" yields one list and a map of gender labels; any
                        // other marker shows the toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            options.put(0, gender);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, dangerousType and concernDegree and places them at 0, 1 and 2. The query
     * string has no trailing comma, unlike most of the others; the callback reads the same getters
     * either way.
     */
    public void loadDangerFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,dangerousType,concernDegree")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // As elsewhere, only "1" builds options; other markers show the failure
                        // toast and close the dialog.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> dangerousType = new ArrayList<>();
                            List<String> concernDegree = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getDangerousType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getDangerousType()) {
                                    dangerousType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernDegree() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernDegree()) {
                                    concernDegree.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Three keys; concernDegree is at 2 here, one index later than in
                            // loadMlmFilters, loadFertileAgeFilters and loadOtherFilters.
                            options.put(0, gender);
                            options.put(1, dangerousType);
                            options.put(2, concernDegree);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests gender, concernDegree and concernReason and places them at 0, 1 and 2. Both concern
     * categories feed one map, so a label appearing in both keeps the concernReason value.
     */
    public void loadOtherFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?domainNames=gender,concernDegree,concernReason,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Non-"1" markers show the failure toast; the lists below are built only
                        // on success.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> gender = new ArrayList<>();
                            List<String> concernDegree = new ArrayList<>();
                            List<String> concernReason = new ArrayList<>();

                            if (response.getData().getGender() != null)
                                for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                    gender.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernDegree() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernDegree()) {
                                    concernDegree.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getConcernReason() != null)
                                for (ChooseData.ItemBean bean : response.getData().getConcernReason()) {
                                    concernReason.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Three keys are written whatever the response held.
                            options.put(0, gender);
                            options.put(1, concernDegree);
                            options.put(2, concernReason);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Requests bodyStatus, specialServiceType and settingWays. Like loadRiskFilters, the layout
     * has no gender list, so bodyStatus takes index 0. The URL is built from two joined literals;
     * the resulting query string follows the same pattern as the other loaders.
     */
    public void loadPreferentialFilters() {
        if (view != null)
            view.showDialog();

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?" +
                        "domainNames=bodyStatus,specialServiceType,settingWays,")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Only "1" fills the three lists; other markers leave the filters
                        // unchanged and show the toast.
                        if (response.getSuccess().equals("1")) {
                            SparseArrayCompat<List<String>> options = new SparseArrayCompat<>();
                            Map<String, String> values = new HashMap<>();
                            List<String> bodyStatus = new ArrayList<>();
                            List<String> specialServiceType = new ArrayList<>();
                            List<String> settingWays = new ArrayList<>();

                            if (response.getData().getBodyStatus() != null)
                                for (ChooseData.ItemBean bean : response.getData().getBodyStatus()) {
                                    bodyStatus.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getSpecialServiceType() != null)
                                for (ChooseData.ItemBean bean : response.getData().getSpecialServiceType()) {
                                    specialServiceType.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            if (response.getData().getSettingWays() != null)
                                for (ChooseData.ItemBean bean : response.getData().getSettingWays()) {
                                    settingWays.add(bean.getText());
                                    values.put(bean.getText(), bean.getValue());
                                }

                            // Three keys: bodyStatus at 0, specialServiceType at 1 and settingWays
                            // at 2.
                            options.put(0, bodyStatus);
                            options.put(1, specialServiceType);
                            options.put(2, settingWays);

                            if (view != null)
                                view.setOptions(options, values);


                            if (view != null)
                                view.dismissDialog();
                        } else {
                            if (view != null)
                                ToastUtil2.showToast(view.context, "选项数据获取失败");

                            if (view != null)
                                view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.error(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * Left empty; starting the activity neither sends a request nor refreshes any options.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Left empty; requests already sent keep running, and their callbacks still read view when
     * they arrive.
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Nothing is saved, so title and the fetched options are not stored in the bundle;
     * onActivityCreated derives title again from the intent and sends its requests again when it
     * is next called.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Left empty: nothing is cleared or cancelled here, so view and activity keep whatever
     * onActivityCreated stored, and callbacks for requests still in flight read view when they
     * arrive.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Left empty; pausing changes no state in this presenter.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Left empty; resuming does not reload the grid tree or the filter options.
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

}
