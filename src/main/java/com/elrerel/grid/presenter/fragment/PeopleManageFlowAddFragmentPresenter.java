/*
 * Binds to the person-entry fragment and gives it server data. When the activity is created, it
 * loads the option dictionaries and the grid tree in parallel. It submits the entered record with
 * an optional image upload. It can also look a person up by card number and name, derive the city
 * and the first six characters of the card number, and send card images for recognition. Four
 * fields are shared across these calls. view must be set by onActivityCreated before any other
 * method runs. domainName backs the text and value lookups once loadDomains has parsed its answer.
 * imageId and checkDetail are written by the lookups, and imageId is read back by submitPerson.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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
import com.elrerel.grid.fragment.PeopleFlowAddFragment;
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
 * Only onActivityCreated does any work among the lifecycle overrides; the others at the end are
 * empty.
 */
public class PeopleManageFlowAddFragmentPresenter extends LifecycleHandler {
    /**
     * The fragment this presenter drives, resolved from the dispatcher in onActivityCreated and
     * read by every network callback below.
     */
    private PeopleFlowAddFragment view;

    //人员详情
    public CheckPeopleDetail checkDetail;
    //图片Id
    public String imageId;
    /**
     * The parsed dictionary answer from loadDomains, used by getDomainText and getDomainValue. It
     * stays null until that request's body has been parsed, so lookups made earlier return "" or
     * null.
     */
    private DomainName domainName;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The view is bound first because both loads below write into it from their callbacks.
        view = (PeopleFlowAddFragment) LifecycleDispatcher.findFragment(this);
        // The two requests are sent without waiting for each other, and only loadGridTree shows
        // the progress dialog.
        loadDomains();
        loadGridTree();
    }

    /**
     * Fetches the grid hierarchy for the picker, showing the dialog until the answer or the error
     * arrives.
     */
    public void loadGridTree() {
        view.showDialog();

        // The request is a JSON post with an empty body. The class pair List and PickerTree tells
        // the callback that data is a List<PickerTree>.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).url("https://grid-server.example:8443/zhzlApp/user/gridTree").content("").build()
                .execute(new ResponseCallBack<List<PickerTree>>(new Class[]{List.class, PickerTree.class}) {

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        Response<List<PickerTree>> mResponse = response;
                        handleResponse(mResponse, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        if (view != null) {
                            view.dismissDialog();
                        }
                    }

                    // The dialog is dismissed before the flag check, so it also closes on a
                    // failure answer. The tree reaches the view only for flag "1" with a non-empty
                    // list, so an empty or null tree leaves the picker untouched.
                    public void handleResponse(Response<List<PickerTree>> response, int id) {
                        if (view != null) {
                            view.dismissDialog();
                        }
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> mPickerTrees = response.getData();
                            if (mPickerTrees != null && !mPickerTrees.isEmpty() && view != null) {
                                view.setGridTree(mPickerTrees);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches every option dictionary named in the query in one request. The same answer is read
     * two ways: as a DomainName for code and text lookups, and as ChooseData for filling the
     * pickers.
     */
    public void loadDomains() {
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/system/queryDomains?domainNames=gender,nation,placeType,bloodType,healthCondition,maritalStatus,politicalStatus,education,relBelief,occCategory,ldhtjsb,accreType,titleTechnicalGrade,flowReason,flowRelation,liveTime,job,flowPersonRelation")
                .content("").build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {
                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        Response<ChooseData> mResponse = response;
                        handleResponse(mResponse, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public Response<ChooseData> parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // The body is read into one string because an OkHttp response body can be
                        // consumed only once. Both parses below reuse this text.
                        String str = response.body().string();
                        // domainName is set here, before handleResponse runs, so lookups already
                        // work when the pickers are filled.
                        domainName = JsonUtil.getInstance().fromJson(str, DomainName.class);
                        Type type = new TypeToken<Response<ChooseData>>() {
                        }.getType();
                        // applyCheckDetail is posted to the UI thread because view work must run
                        // there. It lets the view redo its display now that the dictionaries are
                        // available.
                        if (view.getActivity() != null) {
                            view.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.applyCheckDetail();
                                }
                            });
                        }
                        // Gson gets the full generic type from the TypeToken, so data is parsed as
                        // ChooseData and not as a plain map.
                        return (Response<ChooseData>) new Gson().fromJson(str, type);
                    }


                    // Only flag "1" fills the pickers; any other flag shows the failure toast
                    // instead. Each list below is created here and filled by exactly one task, so
                    // no two tasks share a collection.
                    public void handleResponse(Response<ChooseData> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            final ArrayList<String> jobList = new ArrayList<>();
                            final ArrayList<String> flowPersonRelationList = new ArrayList<>();
                            final ArrayList<String> genderList = new ArrayList<>();
                            final ArrayList<String> nationList = new ArrayList<>();
                            final ArrayList<String> titleTechnicalGradeList = new ArrayList<>();
                            final ArrayList<String> placeTypeList = new ArrayList<>();
                            final ArrayList<String> bloodTypeList = new ArrayList<>();
                            final ArrayList<String> healthConditionList = new ArrayList<>();
                            final ArrayList<String> maritalStatusList = new ArrayList<>();
                            final ArrayList<String> politicalStatusList = new ArrayList<>();
                            final ArrayList<String> educationList = new ArrayList<>();
                            final ArrayList<String> relBeliefList = new ArrayList<>();
                            final ArrayList<String> occCategoryList = new ArrayList<>();
                            final ArrayList<String> ldhtjsbList = new ArrayList<>();
                            final ArrayList<String> accreTypeList = new ArrayList<>();
                            final ArrayList<String> flowReasonList = new ArrayList<>();
                            final ArrayList<String> familyRelationList = new ArrayList<>();
                            final ArrayList<String> liveTimeList = new ArrayList<>();

                            // Each task gathers the dictionaries for one view setter and builds
                            // its own text-to-value map. Within one task, a text that appears in
                            // two dictionaries keeps only the later value. For example, if job and
                            // flowPersonRelation both held the text "Other", valueMaps would map
                            // it to the relation's value.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    // A dictionary missing from the answer is skipped. Its list
                                    // then reaches the setter empty rather than null.
                                    if (response.getData().getJob() != null) {
                                        for (ChooseData.ItemBean jobs : response.getData().getJob()) {
                                            jobList.add(jobs.getText());
                                            valueMaps.put(jobs.getText(), jobs.getValue());
                                        }
                                    }
                                    if (response.getData().getFlowPersonRelation() != null) {
                                        for (ChooseData.ItemBean flowPersonRelations : response.getData().getFlowPersonRelation()) {
                                            flowPersonRelationList.add(flowPersonRelations.getText());
                                            valueMaps.put(flowPersonRelations.getText(), flowPersonRelations.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setCareerOptions(jobList, flowPersonRelationList, valueMaps);
                                    }
                                }
                            });
                            // Gender, nation and title grade share one map and one setter call.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getGender() != null) {
                                        for (ChooseData.GenderBean genders : response.getData().getGender()) {
                                            genderList.add(genders.getText());
                                            valueMaps.put(genders.getText(), genders.getValue());
                                        }
                                    }
                                    if (response.getData().getNation() != null) {
                                        for (ChooseData.NationBean nations : response.getData().getNation()) {
                                            nationList.add(nations.getText());
                                            valueMaps.put(nations.getText(), nations.getValue());
                                        }
                                    }
                                    if (response.getData().getTitleTechnicalGrade() != null) {
                                        for (ChooseData.TitleTechnicalGradeBean titleTechnicalGrades : response.getData().getTitleTechnicalGrade()) {
                                            titleTechnicalGradeList.add(titleTechnicalGrades.getText());
                                            valueMaps.put(titleTechnicalGrades.getText(), titleTechnicalGrades.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setOptionLists(genderList, nationList, titleTechnicalGradeList, valueMaps);
                                    }
                                }
                            });

                            // Place type and blood type go to setPlaceTypeOptions together.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getPlaceType() != null) {
                                        for (ChooseData.PlaceTypeBean placeTypes : response.getData().getPlaceType()) {
                                            placeTypeList.add(placeTypes.getText());
                                            valueMaps.put(placeTypes.getText(), placeTypes.getValue());
                                        }
                                    }
                                    if (response.getData().getBloodType() != null) {
                                        for (ChooseData.BloodTypeBean bloodTypes : response.getData().getBloodType()) {
                                            bloodTypeList.add(bloodTypes.getText());
                                            valueMaps.put(bloodTypes.getText(), bloodTypes.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setPlaceTypeOptions(placeTypeList, bloodTypeList, valueMaps);
                                    }

                                }
                            });

                            // Health condition and marital status are delivered as one pair.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getHealthCondition() != null) {
                                        for (ChooseData.HealthConditionBean healthConditions : response.getData().getHealthCondition()) {
                                            healthConditionList.add(healthConditions.getText());
                                            valueMaps.put(healthConditions.getText(), healthConditions.getValue());
                                        }
                                    }
                                    if (response.getData().getMaritalStatus() != null) {
                                        for (ChooseData.MaritalStatusBean maritalStatuss : response.getData().getMaritalStatus()) {
                                            maritalStatusList.add(maritalStatuss.getText());
                                            valueMaps.put(maritalStatuss.getText(), maritalStatuss.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setHealthMarryOptions(healthConditionList, maritalStatusList, valueMaps);
                                    }

                                }
                            });


                            // Political status and education are delivered as one pair.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getPoliticalStatus() != null) {
                                        for (ChooseData.PoliticalStatusBean politicalStatuss : response.getData().getPoliticalStatus()) {
                                            politicalStatusList.add(politicalStatuss.getText());
                                            valueMaps.put(politicalStatuss.getText(), politicalStatuss.getValue());
                                        }
                                    }
                                    if (response.getData().getEducation() != null) {
                                        for (ChooseData.EducationBean educations : response.getData().getEducation()) {
                                            educationList.add(educations.getText());
                                            valueMaps.put(educations.getText(), educations.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setPoliticalEducationOptions(politicalStatusList, educationList, valueMaps);
                                    }

                                }
                            });
                            // Belief and occupation category go to setResidenceOptions.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getRelBelief() != null) {
                                        for (ChooseData.RelBeliefBean relBeliefs : response.getData().getRelBelief()) {
                                            relBeliefList.add(relBeliefs.getText());
                                            valueMaps.put(relBeliefs.getText(), relBeliefs.getValue());
                                        }
                                    }
                                    if (response.getData().getOccCategory() != null) {
                                        for (ChooseData.OccCategoryBean occCategorys : response.getData().getOccCategory()) {
                                            occCategoryList.add(occCategorys.getText());
                                            valueMaps.put(occCategorys.getText(), occCategorys.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setResidenceOptions(relBeliefList, occCategoryList, valueMaps);
                                    }

                                }
                            });
                            // This task feeds five dictionaries into a single map, so a text
                            // shared among any of them maps to the value added last.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> valueMaps = new ArrayMap();
                                    if (response.getData().getLdhtjsb() != null) {
                                        for (ChooseData.LdhtjsbBean ldhtjsbs : response.getData().getLdhtjsb()) {
                                            ldhtjsbList.add(ldhtjsbs.getText());
                                            valueMaps.put(ldhtjsbs.getText(), ldhtjsbs.getValue());
                                        }
                                    }
                                    if (response.getData().getAccreType() != null) {
                                        for (ChooseData.AccreTypeBean accreTypes : response.getData().getAccreType()) {
                                            accreTypeList.add(accreTypes.getText());
                                            valueMaps.put(accreTypes.getText(), accreTypes.getValue());
                                        }
                                    }

                                    if (response.getData().getFlowReason() != null) {
                                        for (ChooseData.FlowReasonBean flowReasons : response.getData().getFlowReason()) {
                                            flowReasonList.add(flowReasons.getText());
                                            valueMaps.put(flowReasons.getText(), flowReasons.getValue());
                                        }
                                    }

                                    if (response.getData().getFamilyRelation() != null) {
                                        // The family relation entries are typed as LdhtjsbBean,
                                        // but only their text and value are read.
                                        for (ChooseData.LdhtjsbBean familyRelations : response.getData().getFamilyRelation()) {
                                            familyRelationList.add(familyRelations.getText());
                                            valueMaps.put(familyRelations.getText(), familyRelations.getValue());
                                        }
                                    }

                                    if (response.getData().getLiveTime() != null) {
                                        for (ChooseData.ItemBean liveTimes : response.getData().getLiveTime()) {
                                            liveTimeList.add(liveTimes.getText());
                                            valueMaps.put(liveTimes.getText(), liveTimes.getValue());
                                        }
                                    }
                                    if (view != null) {
                                        view.setRelationLiveTimeOptions(ldhtjsbList, accreTypeList, flowReasonList, familyRelationList, liveTimeList, valueMaps);
                                    }
                                }
                            });
                        } else {
                            if (view != null) {
                                view.showToast("选项数据获取失败");
                            }
                        }
                    }
                });
    }


    /**
     * 添加/修改人员
     *
     * @param params
     * @param images
     * @param isFinish
     */
    public void submitPerson(final ArrayMap<String, Object> params, List<String> images, final boolean isFinish) {
        // presetMode on the view switches the target from the add endpoint to the update endpoint.
        // The body and the callback are the same for both.
        String url = "https://grid-server.example:8443/zhzlApp/person/addFlowPerson";
        if (view.presetMode) {
            url = "https://grid-server.example:8443/zhzlApp/person/updateFlowPerson";
        }
        // The serializer receives the image paths from the uploader and writes only the first one
        // into params as "files". It then serializes the whole map, so the caller's params object
        // is changed.
        FileUploader.UploadBuilder uploadBuilder = new FileUploader.UploadBuilder(url, new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> imagePaths) {
                if (imagePaths != null && imagePaths.size() > 0) {
                    params.put("files", imagePaths.get(0));
                }
                return JsonUtil.getInstance().toJson(params);
            }
        }, new ResponseCallBack<Success>(Success.class) {
            @Override
            public void onResponse(Response<Success> response, int id) {
                Response<Success> mResponse = response;
                handleResponse(mResponse, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport error, the dialog closes and a failure toast is shown.
                super.onError(call, e, id);
                view.dismissDialog();
                view.showToast("提交失败");
            }

            // For flag "1", the dialog closes and isValid decides the outcome. A valid result
            // shows the success toast, and isFinish picks popToFlowList or popToPrevious. An
            // errorCode of "001" opens the change dialog with the message and department name. Any
            // other invalid result shows the validation message. For any other flag, errMsg is
            // shown.
            public void handleResponse(Response<Success> response, int id) {
                if (response.getSuccess().equals("1")) {
                    view.dismissDialog();
                    if (response.getData().isIsValid()) {
                        ToastUtil2.showToast(view.context, "提交成功");
                        if(isFinish){
                            view.popToFlowList();
                        }else{
                            view.popToPrevious();
                        }
                    } else if (TextUtils.equals("001", response.getData().getErrorCode())) {
                        view.showChangeDialog(response.getData().getValidaionMessage(), response.getData().getDeptName());
                    } else {
                        view.showToast(response.getData().getValidaionMessage());
                    }

                } else {
                    view.showToast(response.getErrMsg());
                    view.dismissDialog();
                }
            }
        });
        // Only the first image decides this. If it contains "http", all images count as already on
        // the server. A list whose first entry contains "http" and whose second is a local path
        // therefore uploads nothing.
        boolean isWebImgs = false;
        if (images != null && images.size() > 0) {
            String firstPicture = images.get(0);
            if (firstPicture != null && firstPicture.contains("http")) {
                isWebImgs = true;
            }
        }
        //已是网络图片，不再上传
        if (isWebImgs) {
            //图片Id不空
            if (!TextUtils.isEmpty(imageId)) {
                // The stored imageId is sent as "files" instead. If imageId is empty, "files"
                // keeps whatever the caller put in params.
                params.put("files", imageId);
            }
            // With null paths the serializer skips its own "files" step, so the value set above is
            // what gets sent.
            uploadBuilder.setImagePaths(null).build().start();
        } else {
            // Local paths are uploaded, and the first one ends up in "files" through the
            // serializer.
            uploadBuilder.setImagePaths(images).build().start();
        }

    }

    /**
     * 请求人员的数据
     *
     * @param url
     * @param id
     */
    public void loadPersonDetail(String url, String id) {
        // The id is posted as a form parameter to the url the caller supplies.
        OkHttpUtils.post().url(url).addParams("id", id).build().execute(new ResponseCallBack<PeopleManageDetail>(PeopleManageDetail.class) {
            @Override
            public void onResponse(Response<PeopleManageDetail> response, int id) {
                Response<PeopleManageDetail> mResponse = response;
                handleResponse(mResponse, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Logger.log(e.toString());
            }

            public void handleResponse(Response<PeopleManageDetail> response, int id) {
                // Answers with any flag other than "1" are ignored silently.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    PeopleManageDetail data = response.getData();
                    // imageId is kept so that a later submitPerson with web images can send it
                    // again.
                    imageId = data.getProfile().getImageId();
                    view.fillFromDetail(data);
                }
            }
        });
    }

    /**
     * 通过证件查人员信息
     *
     * @param cardNum
     * @param name
     */
    public void checkPerson(final String cardNum, final String name) {
        // The dialog stays up until the lookup answers or fails.
        view.showDialog();
        OkHttpUtils.post().url("https://grid-server.example:8443/zhzlApp/sptPerson/checkDJNum").addParams("cardNum", cardNum).addParams("name", name).build().execute(new ResponseCallBack<CheckPeopleDetail>(CheckPeopleDetail.class) {
            @Override
            public void onResponse(Response<CheckPeopleDetail> response, int id) {
                Response<CheckPeopleDetail> mResponse = response;
                handleResponse(mResponse, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Logger.log(e.toString());
                view.dismissDialog();
            }

            public void handleResponse(Response<CheckPeopleDetail> response, int id) {
                view.dismissDialog();
                // checkDetail is replaced only on flag "1". The person type then decides whether
                // the form is filled.
                if (response.getSuccess().equals("1")) {
                    CheckPeopleDetail data = response.getData();
                    checkDetail = data;
                    // Type "2" shows the already-exists toast but still stores the image id, marks
                    // the entry verified and fills the form. The fallback branch does the same
                    // with the can-add toast.
                    if (TextUtils.equals("2", data.getPersonType())) {
                        ToastUtil2.showToast(view.context, "该人员已存在，不可以新增！");
                        imageId = data.getFiles();
                        view.setVerified(true);
                        view.fillFromCheckDetail(data);

                    } else if (TextUtils.equals("1", data.getPersonType())) {
                        // Type "1" only warns: nothing is filled, verification is not set, and
                        // imageId keeps its previous value.
                        ToastUtil2.showToast(view.context, "该人员为户籍人口,不可新增！");
                    } else {
                        ToastUtil2.showToast(view.context, "识别成功，该人员可以新增！");
                        imageId = data.getFiles();
                        view.setVerified(true);
                        view.fillFromCheckDetail(data);
                    }

                } else {
                    view.showToast(response.getErrMsg());
                }

                // The city lookup runs after every answer that reaches handleResponse, whatever
                // its flag, but not after onError.
                loadCity(cardNum);
            }
        });
    }

    /**
     * 获取字典项文本
     *
     * @param domain 值
     * @param name   字典名称
     */
    public String getDomainText(String domain, String name) {
        // Translates a stored value into its display text within one dictionary. It returns "" for
        // an empty value, for dictionaries not yet loaded, or when there is no match. For example,
        // if the dictionary "gender" has an item with value "1" and text "Male", then
        // getDomainText("1", "gender") returns "Male".
        if (TextUtils.isEmpty(domain)){
            return "";
        }
        if (domainName == null || domainName.getData() == null) {
            return "";
        }
        if (domainName.getData().size() == 0) {
            return "";
        }
        // An unknown dictionary name gives null here and falls through to "". When values repeat,
        // the first match wins.
        List<DomainName.Item> os = domainName.getData().get(name);
        if (os != null) {
            for (int i = 0; i < os.size(); i++) {
                if (TextUtils.equals(domain, os.get(i).getValue())) {
                    return os.get(i).getText();
                }
            }
        }

        return "";
    }

    /**
     * 获取字典项值
     *
     * @param text 文本
     * @param name 字典名称
     */
    public String getDomainValue(String text, String name) {
        // Dictionaries not yet loaded give null, as DomainName.valueOf does for an unknown
        // dictionary or text.
        return domainName == null ? null : domainName.valueOf(name, text);
    }


    /**
     * 请求城市名
     *
     * @param cardNum
     */
    public void loadCity(final String cardNum) {
        // The card number is placed into the query string exactly as given.
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/person/getCityByCard?cardNum=" + cardNum)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            public void handleResponse(String mResponse, int id) {
                // An empty body, a flag other than "1", or a parse error leaves the form
                // unchanged. Exceptions are printed and swallowed.
                if (TextUtils.isEmpty(mResponse)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(mResponse);
                    String success = jsonObject.optString("success");
                    if (TextUtils.equals(success, "1")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String city = data.optString("city");
                        String provinceCityCode = cardNum;
                        // Only the first six characters are passed as the code. For example,
                        // "123456789012345678" becomes "123456", while a value of six characters
                        // or fewer is passed unchanged.
                        if (!TextUtils.isEmpty(provinceCityCode) && provinceCityCode.length() > 6) {
                            provinceCityCode = provinceCityCode.substring(0, 6);
                        }
                        view.setProvinceCity(city, provinceCityCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 识别身份证
     *
     * @param paths
     * @param responseCallBack
     */
    public void recognizeCard(List<String> paths, ResponseCallBack<OrcCard> responseCallBack){
        // Uploads the card images and posts their paths for recognition. The result goes straight
        // to the caller's callback, and no presenter state is touched.
        new FileUploader.UploadBuilder("https://grid-server.example:8443/zhzlApp//ocr/doRecon", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> imagePaths) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // category is always "1". Unlike submitPerson, every path goes into the
                    // "files" array, and the key is left out when there are no paths.
                    jsonObject.put("category", "1");
                    if (imagePaths != null && !imagePaths.isEmpty()) {
                        JSONArray jsonArray = new JSONArray();
                        for (String image : imagePaths) {
                            jsonArray.put(image);
                        }
                        jsonObject.put("files", jsonArray);
                    }
                } catch (JSONException e) {
                    // If a JSON error occurs, whatever was built before it is still sent.
                    e.printStackTrace();
                }

                return jsonObject.toString();
            }
        }, responseCallBack).setImagePaths(paths).build().start();
    }

    /**
     * The remaining lifecycle callbacks are intentionally empty.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

}
