/*
 * Drives the flow-person add and edit form: when the host activity is created it fetches the
 * option domains and the grid tree, then pushes the results into the FlowAddFragment view. Later
 * calls from the view load a person's detail, check an ID card number and chain a city lookup,
 * send a card image for recognition, and submit the form through FileUploader. Three pieces of
 * state link these calls: the DomainName parsed by loadDomains and read by the two lookup methods,
 * the profileImageId kept from loadPeopleDetail and reused on submit, and the last check result.
 * The view field is set only in onActivityCreated, so every other method expects that to have run
 * first.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.bean.response.CheckPeopleDetail;
import com.elrerel.grid.bean.response.ChooseData;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.fragment.FlowAddFragment;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流动人员登记Presenter
 */
public class DataFlowAddFragmentPresenter extends LifecycleHandler {
    /**
     * Fragment this presenter serves, found through LifecycleDispatcher; it stays null until
     * onActivityCreated runs, and several callbacks below dereference it without a check.
     */
    private FlowAddFragment view;
    /**
     * The whole queryDomains response parsed as a DomainName in loadDomains. The lookup methods
     * read it and return "" or null while it is still null.
     */
    private DomainName domainName;
    /**
     * Image id of the profile from the last successful loadPeopleDetail. submitFlowPerson sends it
     * as "files" instead of uploading again when the first image is a remote address.
     */
    public String profileImageId;
    /**
     * Data from the last checkPeopleByCard reply whose success is "1". It is stored for every
     * person type, including the ones that block adding.
     */
    public CheckPeopleDetail checkPeopleDetail;

    /**
     * The view has to be found before the two loads start, because loadGridTree calls
     * view.showDialog at once and the domain parser reads view too.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        view = (FlowAddFragment) LifecycleDispatcher.findFragment(this);
        loadDomains();
        loadGridTree();
    }

    /**
     * 获取网格数据
     */
    public void loadGridTree() {
        // The indicator is hidden below on every response and on error, whenever the view is
        // present.
        view.showDialog();

        // Posts an empty body as JSON; the callback gets List.class and PickerTree.class so that
        // the data field is parsed as a list of PickerTree.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    // The dialog is hidden first, so a reply whose success is not "1" still closes
                    // it but shows no message and leaves the grid as it was.
                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        if (view != null)
                            view.dismissDialog();
                        // Only the exact string "1" counts as success; TextUtils.equals also
                        // treats a null success as failure.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> children = response.getData();
                            // An empty or null tree leaves the grid untouched.
                            if (children == null || children.isEmpty())
                                return;

                            if (view != null) {
                                // The view receives the parsed list itself and not a copy.
                                view.setGridTree(children);
                            }

                        }
                    }

                    // A network or parse error only logs the message and hides the indicator; the
                    // grid picker keeps whatever it had.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        if (view != null)
                            view.dismissDialog();
                    }
                });
    }

    /**
     * 添加流动人员基础页面时，请求选项数据
     */
    public void loadDomains() {
        // One request asks for every option group the form needs. A group added to this query also
        // needs a getter in ChooseData and a loop in onResponse before its options reach a picker.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/system/queryDomains?domainNames=" + "gender,nation,placeType,bloodType,healthCondition,maritalStatus,politicalStatus,education,relBelief,occCategory,ldhtjsb,accreType,titleTechnicalGrade,flowReason,flowRelation,liveTime,job,flowPersonRelation")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    // Runs before onResponse and replaces the default parsing, because the same
                    // body is needed in two shapes.
                    @Override
                    public Response<ChooseData> parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // An OkHttp response body can be read only once, so the text is kept in
                        // resultString and both parses below use it.
                        String resultString = response.body().string();
                        // The generic DomainName form backs lookupDomainText and
                        // lookupDomainValue. It is assigned before refresh is posted, so refresh
                        // can already resolve stored values to display text.
                        domainName = JsonUtil.getInstance().fromJson(resultString, DomainName.class);

                        // The TypeToken keeps the generic argument that a plain class literal
                        // cannot carry, so Gson fills data as a ChooseData.
                        Type type = new TypeToken<Response<ChooseData>>() {
                        }.getType();

                        // refresh is posted to the UI thread; if the fragment has no activity any
                        // more, the refresh is skipped, but parsing still goes on.
                        if (view.getActivity() != null) {
                            view.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.refresh();
                                }
                            });
                        }

                        // The value returned here is what onResponse receives as its response.
                        return new Gson().fromJson(resultString, type);
                    }

                    @Override
                    public void onResponse(final Response<ChooseData> response, int id) {
                        // If success is not "1", the only effect is a toast, and no picker
                        // receives options; domainName has still been set by the parser above.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            //指定数据范围
                            final ArrayList<String> genders = new ArrayList<>();
                            // These lists are final so the runnables below can capture them; each
                            // list is filled by exactly one runnable.
                            final ArrayList<String> nations = new ArrayList<>();
                            final ArrayList<String> placeTypes = new ArrayList<>();
                            final ArrayList<String> bloodTypes = new ArrayList<>();
                            final ArrayList<String> healthConditions = new ArrayList<>();
                            final ArrayList<String> maritalStatuses = new ArrayList<>();
                            final ArrayList<String> politicalStatuses = new ArrayList<>();
                            final ArrayList<String> educations = new ArrayList<>();
                            final ArrayList<String> relBeliefs = new ArrayList<>();
                            final ArrayList<String> occCategories = new ArrayList<>();
                            final ArrayList<String> ldhtjsbs = new ArrayList<>();
                            final ArrayList<String> accreTypes = new ArrayList<>();
                            final ArrayList<String> flowReasons = new ArrayList<>();
                            final ArrayList<String> titleGrades = new ArrayList<>();
                            final ArrayList<String> familyRelations = new ArrayList<>();
                            final ArrayList<String> liveTimes = new ArrayList<>();
                            final ArrayList<String> jobs = new ArrayList<>();
                            final ArrayList<String> flowPersonRelations = new ArrayList<>();

                            // The options are split into seven groups, and each group goes to
                            // TaskRunner.post as its own runnable. Each runnable builds its own
                            // text-to-value map and fills only its own lists, so no two runnables
                            // touch the same collection, and each ends in a different view setter.
                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Maps display text to the value that is submitted. If two
                                    // entries in the same runnable share a text, the later put
                                    // wins; for example, if a gender and a nation were both
                                    // labelled "X", the nation value would be kept.
                                    Map<String, String> domains = new ArrayMap<>();

                                    // A null group leaves its list empty, but the setter below is
                                    // still called, so the picker gets an empty option list.
                                    if (response.getData().getGender() != null) {
                                        for (ChooseData.GenderBean genderBean : response.getData().getGender()) {
                                            genders.add(genderBean.getText());
                                            domains.put(genderBean.getText(), genderBean.getValue());
                                        }
                                    }
                                    if (response.getData().getNation() != null) {
                                        for (ChooseData.NationBean nationBean : response.getData().getNation()) {
                                            nations.add(nationBean.getText());
                                            domains.put(nationBean.getText(), nationBean.getValue());
                                        }
                                    }
                                    // Title grades are built in this runnable, next to gender and
                                    // nation, and go to the same setter, although the query lists
                                    // them far apart.
                                    if (response.getData().getTitleTechnicalGrade() != null) {
                                        for (ChooseData.TitleTechnicalGradeBean titleTechnicalGradeBean : response.getData().getTitleTechnicalGrade()) {
                                            titleGrades.add(titleTechnicalGradeBean.getText());
                                            domains.put(titleTechnicalGradeBean.getText(), titleTechnicalGradeBean.getValue());
                                        }
                                    }

                                    // The view check happens only at the end, so the lists are
                                    // built even when the fragment has gone away.
                                    if (view != null) {
                                        view.setGenderAndNationOptions(genders, nations, titleGrades, domains);
                                    }

                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // Place types and blood types share one map and one setter.
                                    if (response.getData().getPlaceType() != null) {
                                        for (ChooseData.PlaceTypeBean placeTypeBean : response.getData().getPlaceType()) {
                                            placeTypes.add(placeTypeBean.getText());
                                            domains.put(placeTypeBean.getText(), placeTypeBean.getValue());
                                        }
                                    }
                                    if (response.getData().getBloodType() != null) {
                                        for (ChooseData.BloodTypeBean bloodTypBean : response.getData().getBloodType()) {
                                            bloodTypes.add(bloodTypBean.getText());
                                            domains.put(bloodTypBean.getText(), bloodTypBean.getValue());
                                        }
                                    }

                                    if (view != null) {
                                        // Both lists and their shared map go to the view in a
                                        // single call.
                                        view.setPlaceTypeOptions(placeTypes, bloodTypes, domains);
                                    }
                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // Health condition and marital status are paired in this
                                    // runnable.
                                    if (response.getData().getHealthCondition() != null) {
                                        for (ChooseData.HealthConditionBean healthConditionBean : response.getData().getHealthCondition()) {
                                            healthConditions.add(healthConditionBean.getText());
                                            domains.put(healthConditionBean.getText(), healthConditionBean.getValue());
                                        }
                                    }
                                    if (response.getData().getMaritalStatus() != null) {
                                        for (ChooseData.MaritalStatusBean maritalStatusBean : response.getData().getMaritalStatus()) {
                                            maritalStatuses.add(maritalStatusBean.getText());
                                            domains.put(maritalStatusBean.getText(), maritalStatusBean.getValue());
                                        }
                                    }

                                    if (view != null) {
                                        view.setHealthAndMarryOptions(healthConditions, maritalStatuses, domains);
                                    }

                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // Political status and education are paired in this runnable.
                                    if (response.getData().getPoliticalStatus() != null) {
                                        for (ChooseData.PoliticalStatusBean politicalStatusBean : response.getData().getPoliticalStatus()) {
                                            politicalStatuses.add(politicalStatusBean.getText());
                                            domains.put(politicalStatusBean.getText(), politicalStatusBean.getValue());
                                        }
                                    }
                                    if (response.getData().getEducation() != null) {
                                        for (ChooseData.EducationBean eduBean : response.getData().getEducation()) {
                                            educations.add(eduBean.getText());
                                            domains.put(eduBean.getText(), eduBean.getValue());
                                        }
                                    }

                                    if (view != null) {
                                        view.setPoliticalAndEducationOptions(politicalStatuses, educations, domains);
                                    }
                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // Religious belief and occupation category feed
                                    // setResidenceOptions, which is named after neither group.
                                    if (response.getData().getRelBelief() != null) {
                                        for (ChooseData.RelBeliefBean relBeliefBean : response.getData().getRelBelief()) {
                                            relBeliefs.add(relBeliefBean.getText());
                                            domains.put(relBeliefBean.getText(), relBeliefBean.getValue());
                                        }
                                    }
                                    if (response.getData().getOccCategory() != null) {
                                        for (ChooseData.OccCategoryBean occCategoryBean : response.getData().getOccCategory()) {
                                            occCategories.add(occCategoryBean.getText());
                                            domains.put(occCategoryBean.getText(), occCategoryBean.getValue());
                                        }
                                    }

                                    if (view != null) {
                                        view.setResidenceOptions(relBeliefs, occCategories, domains);
                                    }

                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // Job and flowPersonRelation entries both use the shared
                                    // ItemBean type.
                                    if (response.getData().getJob() != null) {
                                        for (ChooseData.ItemBean itemBean : response.getData().getJob()) {
                                            jobs.add(itemBean.getText());
                                            domains.put(itemBean.getText(), itemBean.getValue());
                                        }
                                    }

                                    // A null group is skipped on its own, so jobs can arrive while
                                    // the relation list stays empty.
                                    if (response.getData().getFlowPersonRelation() != null) {
                                        for (ChooseData.ItemBean itemBean : response.getData().getFlowPersonRelation()) {
                                            flowPersonRelations.add(itemBean.getText());
                                            domains.put(itemBean.getText(), itemBean.getValue());
                                        }
                                    }


                                    if (view != null) {
                                        view.setCareerAndRelationOptions(jobs, flowPersonRelations, domains);
                                    }

                                }
                            });

                            TaskRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> domains = new ArrayMap<>();

                                    // This runnable covers five groups, the most of any, and hands
                                    // them all to setFlowOptions with one combined map.
                                    if (response.getData().getLdhtjsb() != null) {
                                        for (ChooseData.LdhtjsbBean ldhtjsbBean : response.getData().getLdhtjsb()) {
                                            ldhtjsbs.add(ldhtjsbBean.getText());
                                            domains.put(ldhtjsbBean.getText(), ldhtjsbBean.getValue());
                                        }
                                    }
                                    if (response.getData().getAccreType() != null) {
                                        for (ChooseData.AccreTypeBean accreTypeBean : response.getData().getAccreType()) {
                                            accreTypes.add(accreTypeBean.getText());
                                            domains.put(accreTypeBean.getText(), accreTypeBean.getValue());
                                        }
                                    }
                                    if (response.getData().getFlowReason() != null) {
                                        for (ChooseData.FlowReasonBean flowReasonBean : response.getData().getFlowReason()) {
                                            flowReasons.add(flowReasonBean.getText());
                                            domains.put(flowReasonBean.getText(), flowReasonBean.getValue());
                                        }
                                    }
                                    if (response.getData().getFamilyRelation() != null) {
                                        // familyRelation entries are read as LdhtjsbBean items.
                                        for (ChooseData.LdhtjsbBean familyRelationBean : response.getData().getFamilyRelation()) {
                                            familyRelations.add(familyRelationBean.getText());
                                            domains.put(familyRelationBean.getText(), familyRelationBean.getValue());
                                        }
                                    }
                                    // liveTime entries use the shared ItemBean type.
                                    if (response.getData().getLiveTime() != null) {
                                        for (ChooseData.ItemBean itemBean : response.getData().getLiveTime()) {
                                            liveTimes.add(itemBean.getText());
                                            domains.put(itemBean.getText(), itemBean.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setFlowOptions(ldhtjsbs, accreTypes, flowReasons, familyRelations, liveTimes, domains);
                                    }
                                }
                            });
                        } else {
                            // Failure toast shown when the server reports anything other than "1";
                            // it is skipped when the view is gone.
                            if (view != null)
                                view.showToast("选项数据获取失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only logs; no toast is shown, the pickers stay empty, and domainName
                        // keeps any earlier value.
                        Logger.log(e.getMessage());
                    }

                });

    }

    /**
     * 提交流动人员新增数据
     *
     * @param params    提交的参数
     * @param images    提交的图片
     * @param isSubmit  是否是提交
     */
    public void submitFlowPerson(final ArrayMap<String, Object> params, List<String> images,
                                 final boolean isSubmit) {

        // The add endpoint is the default. view.viewMode switches to the update endpoint, and the
        // same params map and upload path serve both.
        String requestUrl = "https://api.example:8443/zhzlApp/person/addFlowPerson";
        if (view.viewMode) {
            requestUrl = "https://api.example:8443/zhzlApp/person/updateFlowPerson";
        }

        //图片
        //如果第一张图片是远程地址，则不重新上传
        boolean isRemote = false;
        if (images != null && images.size() > 0) {
            String url = images.get(0);
            //如果是远程的
            if (url != null && url.contains("http")) {
                isRemote = true;
            }
        }

        // The serializer builds the request body from the file list FileUploader passes in. Only
        // the first entry is stored under "files", so later images are not sent.
        FileUploader.UploadBuilder uploadBuilder = new FileUploader.UploadBuilder(requestUrl,
                new FileUploader.JsonSerializer() {

                    @Override
                    public String serialize(List<String> files) {
                        // With a null or empty list, params keep any "files" value put in earlier,
                        // which is how the remote branch below keeps its reused image id.
                        if (files != null && files.size() > 0) {
                            params.put("files", files.get(0));
                        }
                        // params is the caller's own map and is changed in place, so the caller
                        // sees the added "files" entry.
                        return JsonUtil.getInstance().toJson(params);
                    }
                },
                new ResponseCallBack<Success>(Success.class) {
                    @Override
                    public void onResponse(Response<Success> response, int id) {
                        // Success "1" means the server handled the request; isIsValid then tells a
                        // saved record apart from a validation failure.
                        if (response.getSuccess().equals("1")) {
                            // The dialog is closed for every "1" reply, before the validity
                            // branch, so a validation failure also closes it.
                            view.dismissDialog();
                            if (response.getData().isIsValid()) {
                                ToastUtil2.showToast(view.getActivity(), "提交成功");
                                String savedId = response.getData().getId();
                                // When isSubmit is true the view goes back to the flow list;
                                // otherwise the form finishes and returns the saved id to whoever
                                // opened it.
                                if (isSubmit) {
                                    view.popFlowList();
                                } else {
                                    view.finishWithResult(savedId);
                                }
                            } else {
                                //001代表这个人存在在其他网格
                                if (TextUtils.equals("001", response.getData().getErrorCode())) {
                                    // The dialog gets the server message and the department name;
                                    // returning here skips the generic toast below.
                                    view.showGridChangeDialog(response.getData().getValidaionMessage(), response.getData().getDeptName());
                                    return;
                                }
                                // Any other validation failure shows the server's message as a
                                // toast.
                                view.showToast(response.getData().getValidaionMessage());
                            }
                        } else {
                            // The server's errMsg is shown as given.
                            view.showToast(response.getErrMsg());
                            view.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base handler runs first; then the dialog is closed and a generic
                        // failure toast is shown.
                        super.onError(call, e, id);
                        view.dismissDialog();
                        view.showToast("提交失败");
                    }
                });

        //如果是远程图片，则沿用已有的图片id，不上传文件
        if (isRemote){
            // Reuses the image id stored by loadPeopleDetail. If that id is empty, no "files"
            // entry is added here and the request goes out without one.
            if (!TextUtils.isEmpty(profileImageId))
                params.put("files", profileImageId);

            // Passing null image paths means nothing is uploaded, and the serializer receives no
            // files, so the "files" value set above stays.
            uploadBuilder.setImagePaths(null).build().start();
        }else
            uploadBuilder.setImagePaths(images).build().start();
    }

    /**
     * 加载流动人口详情
     *
     * @param id 流动人员的id
     */
    public void loadPeopleDetail(String requestUrl, String id) {
        // Unlike the JSON posts above, this sends the id as a form parameter to whatever URL the
        // caller supplies.
        OkHttpUtils.post()
                .url(requestUrl)
                .addParams("id", id)
                .build()
                .execute(new ResponseCallBack<PeopleManageDetail>(PeopleManageDetail.class) {
                    @Override
                    public void onResponse(Response<PeopleManageDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            PeopleManageDetail data = response.getData();
                            // profileImageId is stored before the form is filled so that a later
                            // submit with a remote first image can send it; this line expects a
                            // non-null profile.
                            profileImageId = data.getProfile().getImageId();
                            view.fillFromManageDetail(data);
                        } else if (!TextUtils.isEmpty(response.getErrMsg())) {
                            // The errMsg "requestLimits" is handled as a special case. It opens a
                            // dialog that cannot be cancelled, and its only button closes the
                            // activity. Any other non-empty errMsg is shown as a toast as given.
                            if (TextUtils.equals("requestLimits", response.getErrMsg())) {
                                new AlertDialog.Builder(view.getActivity())
                                        .setTitle("警告")
                                        .setMessage("您的账号今日查询已达到上限，系统已限制该查询。")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The activity may already be gone when the button
                                                // is pressed, so finish is called only if it is
                                                // still attached.
                                                if (view.getActivity() != null) {
                                                    view.getActivity().finish();
                                                }
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }else {
                                ToastUtil2.showToast(view.getActivity(), response.getErrMsg());
                            }
                        } else {
                            // Shown when success is not "1" and the server gave no errMsg.
                            ToastUtil2.showToast(view.getActivity(), "获取详情数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base handler, the error is only logged; no dialog was shown
                        // for this load, so none needs closing.
                        super.onError(call, e, id);
                        Logger.log(e.toString());
                    }
                });
    }

    /**
     * 核查流动人员信息
     *
     * @param idCardNumber
     * @param name
     */
    public void checkPeopleByCard(final String idCardNumber, String name) {
        // The indicator shown here is closed on both the response path and the error path.
        view.showDialog();

        OkHttpUtils.post()
                .url("https://api.example:8443/zhzlApp/sptPerson/checkDJNum")
                .addParams("cardNum", idCardNumber)
                .addParams("name", name)
                .build()
                .execute(new ResponseCallBack<CheckPeopleDetail>(CheckPeopleDetail.class) {
                    @Override
                    public void onResponse(Response<CheckPeopleDetail> response, int id) {
                        view.dismissDialog();

                        // Only the exact string "1" counts as success.
                        if (response.getSuccess().equals("1")) {
                            CheckPeopleDetail data = response.getData();
                            // The result is stored before branching on the person type, so even a
                            // blocked person's data is kept.
                            DataFlowAddFragmentPresenter.this.checkPeopleDetail = data;

                            // personType "2" shows a toast but still marks the form verified and
                            // fills it. "1" only shows a toast and leaves the form alone. Any
                            // other value, including null, since TextUtils.equals accepts null,
                            // fills and verifies the form.
                            if (TextUtils.equals("2", data.getPersonType())) {
                                ToastUtil2.showToast(view.getActivity(), "该人员已存在，不可以新增！");
                                view.applyVerifiedState(true);
                                view.fillFromCheckDetail(data);
                            } else if (TextUtils.equals("1", data.getPersonType())) {
                                ToastUtil2.showToast(view.getActivity(), "该人员为户籍人口,不可新增！");
                            }else {
                                ToastUtil2.showToast(view.getActivity(), "识别成功，该人员可以新增！");
                                view.applyVerifiedState(true);
                                view.fillFromCheckDetail(data);
                            }
                        } else {
                            // On a failed check the server's message is shown, but the city lookup
                            // below still runs.
                            view.showToast(response.getErrMsg());
                        }

                        // The city lookup follows every response, successful or not, but not a
                        // network error, because onError does not call it.
                        loadCityByCard(idCardNumber);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After the base handler, the error is logged and the indicator closed; no
                        // city lookup follows.
                        super.onError(call, e, id);
                        Logger.log(e.toString());
                        view.dismissDialog();
                    }
                });
    }

    /**
     * 根据选项值获取对应的显示文字
     *
     * @param value
     * @param key
     */
    public String lookupDomainText(String value, String key) {
        // Returns "" for an empty value or when domains are not loaded yet. A missing key or a
        // value with no match also ends with "".
        if (TextUtils.isEmpty(value) || domainName == null || domainName.getData() == null || domainName.getData().size() == 0) {
            return "";
        }
        // key picks one option group, such as "gender", from the parsed domains.
        List<DomainName.Item> items = domainName.getData().get(key);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // A linear scan where the first match wins. With items [{value "1", text "A"},
                // {value "2", text "B"}], the value "2" returns "B" and the value "9" falls
                // through to "".
                if (TextUtils.equals(value, items.get(i).getValue())) {
                    return items.get(i).getText();
                }
            }
        }
        return "";
    }

    /**
     * 根据显示文字获取对应的选项值
     *
     * @param text
     * @param key
     */
    public String lookupDomainValue(String text, String key) {
        // Before loadDomains has parsed its data this gives null, as DomainName.valueOf does for
        // a key with no list or a text that is not found.
        return domainName == null ? null : domainName.valueOf(key, text);
    }



    /**
     * 获取省份信息
     *
     * @param idCardNumber
     */
    public void loadCityByCard(final String idCardNumber) {
        // A GET whose reply is read as a raw string and parsed by hand with org.json, not through
        // a typed callback; the card number goes into the query string as given.
        OkHttpUtils.get()
                .url("https://api.example:8443/zhzlApp/person/getCityByCard" + "?cardNum=" + idCardNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only printed, and the address fields stay as they were.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // An empty reply is ignored.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject totalObj = new JSONObject(result);
                                // optString gives "" for a missing key, so a reply without
                                // "success" is treated like a failure.
                                String statusJson = totalObj.optString("success");

                                if (TextUtils.equals(statusJson, "1")) {
                                    // If the data object is missing, this line ends in the catch
                                    // below and the address stays unchanged.
                                    String city = totalObj.optJSONObject("data").optString("city");

                                    //截取身份证号前6位作为地区编码
                                    String code;
                                    // The first six characters of the card number are used as the
                                    // area code. For example, 123456789012345678 gives code
                                    // 123456, while a number of six characters or fewer, or an
                                    // empty one, is passed through whole.
                                    if (!TextUtils.isEmpty(idCardNumber) && idCardNumber.length() > 6) {
                                        code = idCardNumber.substring(0, 6);
                                    } else {
                                        code = idCardNumber;
                                    }
                                    // The view receives the city name together with the derived
                                    // code.
                                    view.setAddress(city, code);
                                }
                            } catch (Exception e1) {
                                // Parse errors are only printed and never reach the user.
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 识别身份证页面
     *
     * @param file 选中图片的路径
     */
    public void recognizeCard(List<String> file, ResponseCallBack<OrcCard> callBack) {

        // Uploads the chosen images and posts JSON with category "1" and a files array that holds
        // every entry FileUploader passes in, unlike submitFlowPerson, which sends only the first.
        // The caller's callback receives the OrcCard result directly, so this presenter keeps no
        // state from it.
        new FileUploader.UploadBuilder("https://api.example:8443/zhzlApp//ocr/doRecon",
                new FileUploader.JsonSerializer() {

                    @Override
                    public String serialize(List<String> files) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("category", "1");
                            // The files key is left out when the list is null or empty, so only
                            // category is sent.
                            if (files != null && !files.isEmpty()) {
                                JSONArray filesObj = new JSONArray();
                                for (String file : files) {
                                    filesObj.put(file);
                                }
                                params.put("files", filesObj);
                            }
                        } catch (JSONException e) {
                            // A JSONException is only printed, and whatever was put into params so
                            // far is still returned.
                            e.printStackTrace();
                        }
                        return params.toString();
                    }
                },
                callBack)
                .setImagePaths(file)
                .build()
                .start();

    }

    /**
     * Only onActivityCreated does work; this and the following LifecycleHandler callbacks are
     * overridden with empty bodies, so view is not cleared when the activity goes away.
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

    /**
     * Empty like the other lifecycle callbacks above; stopping the activity does not cancel
     * requests already started.
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }

}
