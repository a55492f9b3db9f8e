/*
 * Backs the add-or-edit person form. Once the host activity is created, it fetches the option
 * dictionaries and the user's grid tree, and pushes the results into the fragment through its
 * setters. The fragment then drives the other calls: loading a person's detail, checking an ID
 * number, recognizing an ID card photo and submitting the profile. Three fields carry state
 * between calls: the parsed dictionary used by both lookup methods, the image id taken from a
 * loaded detail and reused on submit, and the last check result. Each method that calls back into
 * the fragment needs view, so onActivityCreated must have run first.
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
import com.elrerel.grid.fragment.PeopleDataAddFragment;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDataAddFragmentPresenter extends LifecycleHandler {

    /**
     * Set in onActivityCreated from the fragment this handler is attached to, and null before
     * that.
     */
    private PeopleDataAddFragment view;
    /**
     * 字典项名称
     */
    private DomainName domainName;
    //照片id
    public String imageId;
    /**
     * 核查人员的结果
     */
    public CheckPeopleDetail checkDetail;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The two requests are issued one after the other and complete independently, so their
        // callbacks may arrive in either order.
        view = (PeopleDataAddFragment) LifecycleDispatcher.findFragment(this);
        // 获取选项组数据
        loadOptions();
        //获取用户的网格信息
        loadGridTree();
    }

    /**
     * 获取用户的网格信息
     */
    public void loadGridTree() {
        // The dialog opened here is dismissed in both onError and onResponse, so every outcome
        // closes it.
        view.showDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/user/gridTree")
                .content("")
                .build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                        view.dismissDialog();
                    }

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        view.dismissDialog();
                        // Only a success flag of "1" is accepted. Any other flag, or null or empty
                        // data, leaves the view's tree untouched and shows no message.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> data = response.getData();
                            if (null != data && !data.isEmpty() && null != view) {
                                view.setGridTree(data);
                            }
                        }

                    }
                });

    }

    /**
     * 加载下拉框选项数据
     */
    public void loadOptions() {

        // One request fetches every dictionary named in domainNames. No dialog is shown, and a
        // failure is only logged.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://api.example:8443/zhzlApp/system/queryDomains?domainNames=gender,placeType,maritalStatus,politicalStatus,education,familyRelation,nation,houseHold,accountAttribute,yesOrNo,liveTime")
                .content("")
                .build()
                .execute(new ResponseCallBack<ChooseData>(ChooseData.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response<ChooseData> response, int id) {
                        // Each list is created here and filled by exactly one of the Runnables
                        // below. Each Runnable builds its own text-to-value map, so none writes
                        // into another's map.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            final ArrayList<String> gender = new ArrayList<>();
                            final ArrayList<String> placeType = new ArrayList<>();
                            final ArrayList<String> maritalStatus = new ArrayList<>();
                            final ArrayList<String> political = new ArrayList<>();
                            final ArrayList<String> education = new ArrayList<>();
                            final ArrayList<String> relation = new ArrayList<>();
                            final ArrayList<String> nation = new ArrayList<>();
                            final ArrayList<String> liveTime = new ArrayList<>();
                            final ArrayList<String> houseHold = new ArrayList<>();
                            final ArrayList<String> accountAttribute = new ArrayList<>();
                            final ArrayList<String> yesOrNo = new ArrayList<>();
                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    final Map<String, String> map = new ArrayMap<>();
                                    // Each entry adds its display text to the list and maps that
                                    // text to its code, so the view can turn a picked text back
                                    // into the value it submits. A null dictionary yields an empty
                                    // list and an empty map, which are still passed to the view.
                                    if (null != response.getData().getGender()) {
                                        for (ChooseData.GenderBean bean : response.getData().getGender()) {
                                            gender.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setGenderOptions(gender, map);
                                    }

                                }
                            });
                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Five dictionaries share this one map. If the same text
                                    // appears in two of them, the later put wins: a text present
                                    // in both houseHold and yesOrNo ends up mapped to the yesOrNo
                                    // value.
                                    final Map<String, String> map = new ArrayMap<>();
                                    if (null != response.getData().getNation()) {
                                        for (ChooseData.NationBean bean : response.getData().getNation()) {
                                            nation.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != response.getData().getLiveTime()) {
                                        for (ChooseData.ItemBean bean : response.getData().getLiveTime()) {
                                            liveTime.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != response.getData().getHouseHold()) {
                                        for (ChooseData.ItemBean bean : response.getData().getHouseHold()) {
                                            houseHold.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != response.getData().getAccountAttribute()) {
                                        for (ChooseData.ItemBean bean : response.getData().getAccountAttribute()) {
                                            accountAttribute.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != response.getData().getYesOrNo()) {
                                        for (ChooseData.ItemBean bean : response.getData().getYesOrNo()) {
                                            yesOrNo.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setOptionLists(nation, liveTime, houseHold, accountAttribute, yesOrNo, map);
                                    }

                                }
                            });

                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    final Map<String, String> map = new ArrayMap<>();
                                    if (null != response.getData().getPlaceType()) {
                                        for (ChooseData.PlaceTypeBean bean : response.getData().getPlaceType()) {
                                            placeType.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setPlaceTypeOptions(placeType, map);
                                    }
                                }
                            });

                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    final Map<String, String> map = new ArrayMap<>();
                                    if (null != response.getData().getMaritalStatus()) {
                                        for (ChooseData.MaritalStatusBean bean : response.getData().getMaritalStatus()) {
                                            maritalStatus.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setMaritalOptions(maritalStatus, map);
                                    }
                                }
                            });

                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    final Map<String, String> map = new ArrayMap<>();
                                    // Political status and education also share one map, with the
                                    // same last-put-wins rule for repeated texts.
                                    if (null != response.getData().getPoliticalStatus()) {
                                        for (ChooseData.PoliticalStatusBean bean : response.getData().getPoliticalStatus()) {
                                            political.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != response.getData().getEducation()) {
                                        for (ChooseData.EducationBean bean : response.getData().getEducation()) {
                                            education.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setPoliticalAndEducationOptions(political, education, map);
                                    }
                                }
                            });

                            TaskRunner.run(new Runnable() {
                                @Override
                                public void run() {
                                    final Map<String, String> map = new ArrayMap<>();
                                    // The relation list is filled from getFlowRelation.
                                    if (null != response.getData().getFlowRelation()) {
                                        for (ChooseData.ItemBean bean : response.getData().getFlowRelation()) {
                                            relation.add(bean.getText());
                                            map.put(bean.getText(), bean.getValue());
                                        }
                                    }
                                    if (null != view) {
                                        view.setRelationOptions(relation, map);
                                    }
                                }
                            });


                        } else {
                            // The failure toast is shown only while a view is attached.
                            if (null != view) {
                                view.showToast("选项数据获取失败");
                            }
                        }
                    }

                    @Override
                    public Response<ChooseData> parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // The body is read once into a string because an OkHttp response body can
                        // be consumed only once. Both the DomainName parse and the Gson parse
                        // below use this string.
                        String string = response.body().string();
                        // domainName is stored before reloadDetail is posted. This lets the
                        // view call lookupDomainText from that notification and get results.
                        domainName = JsonUtil.getInstance().fromJson(string, DomainName.class);
                        // The TypeToken keeps the full generic type, so Gson fills the data field
                        // as ChooseData instead of a raw map.
                        Type type = new TypeToken<Response<ChooseData>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // reloadDetail goes through runOnUiThread so it runs on the UI thread
                        // whichever thread does the parsing. If the fragment has no activity, the
                        // reload is skipped, but the parse still returns.
                        if (null != view.getActivity()) {
                            view.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.reloadDetail();
                                }
                            });
                        }

                        return gson.fromJson(string, type);
                    }
                });
    }

    /**
     * 提交新增或者编辑的人员信息
     *
     * @param profile 网络请求的JSONObject数据
     * @param path    图片路径
     */
    public void submitPerson(final ArrayMap<String, Object> profile, List<String> path,boolean isCurrent) {
        // When view.fromFamily is true the profile is sent to updatePersonBaseInfo. Otherwise it
        // goes to addFamilyPerson.
        String URL;
        if (view.fromFamily) {
            URL = "https://api.example:8443/zhzlApp/person/updatePersonBaseInfo";
        } else {
            URL = "https://api.example:8443/zhzlApp/person/addFamilyPerson";
        }

        // The serializer writes the first entry of whatever list it receives into "files" and then
        // serializes the whole profile map. A null or empty list leaves "files" as it already was,
        // for example the imageId put below.
        FileUploader.UploadBuilder builder = new FileUploader.UploadBuilder(URL,
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> path) {
                        if (null != path && path.size() > 0) {
                            profile.put("files", path.get(0));
                        }
                        return JsonUtil.getInstance().toJson(profile);
                    }
                }, new ResponseCallBack<Success>(Success.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure closes the dialog and shows a generic failure toast.
                super.onError(call, e, id);
                view.dismissDialog();
                view.showToast("提交失败");
            }

            @Override
            public void onResponse(Response<Success> response, int id) {
                // Flag "1" means the server answered. isValid then separates an accepted save from
                // a validation rejection.
                if (response.getSuccess().equals("1")) {
                    view.dismissDialog();
                    if (response.getData().isIsValid()) {
                        ToastUtil2.showToast(view.getActivity(), "提交成功");
                        String savedId = response.getData().getId();
                        // When isCurrent is true the form stays open and reloads. Otherwise the
                        // fragment finishes and passes back the saved id.
                        if(isCurrent){
                            view.reloadDetail();
                        }else{
                            view.finishWithResult(savedId);
                        }
                    } else {
                        // Error code "001" opens the grid-change dialog with the message and
                        // department name, and returns before the generic toast. Any other code
                        // only shows the validation message.
                        if (TextUtils.equals("001", response.getData().getErrorCode())) {
                            view.showGridChangeDialog(response.getData().getValidaionMessage(), response.getData().getDeptName());
                            return;
                        }
                        view.showToast(response.getData().getValidaionMessage());
                    }
                } else {
                    // A flag other than "1" shows the server's error message and closes the
                    // dialog.
                    view.showToast(response.getErrMsg());
                    view.dismissDialog();
                }
            }

        });
        boolean isLocalImage = true;
        if (null != path && path.size() > 0) {
            String s = path.get(0);
            if (null != s) {
                isLocalImage = !s.contains("http");
            }
        }
        // For a remote image nothing is uploaded, and "files" is set from imageId only when
        // imageId is non-empty. Otherwise the profile goes out without it.
        if (!isLocalImage) {
            if (!TextUtils.isEmpty(imageId)) {
                profile.put("files", imageId);
            }
            builder.setImagePaths(null).build().start();
        } else {
            builder.setImagePaths(path).build().start();
        }
    }

    /**
     * 加载人员信息详情
     *
     * @param url 网络请求地址
     * @param id  人员id
     */
    public void loadPersonDetail(String url, String id) {
        // The caller supplies the endpoint, and the id is sent as a form parameter. On success
        // imageId is updated before fillProfile, so a later submitPerson with a remote image path
        // can reuse it. Errors are only logged.
        OkHttpUtils.post().url(url)
                .addParams("id", id)
                .build()
                .execute(new ResponseCallBack<PeopleManageDetail>(PeopleManageDetail.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Logger.log(e.toString());
                    }

                    @Override
                    public void onResponse(Response<PeopleManageDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            PeopleManageDetail data = response.getData();
                            imageId = data.getProfile().getImageId();
                            view.fillProfile(data);
                        }

                    }
                });
    }


    /**
     * 核查人员
     */
    public void checkPersonNum(String number, String name) {
        // The dialog is dismissed first in both callbacks, before any branch that may toast or
        // fill the form.
        view.showDialog();
        OkHttpUtils.post().url("https://api.example:8443/zhzlApp/sptPerson/checkDJNum")
                .addParams("cardNum", number)
                .addParams("name", name)
                .build()
                .execute(new ResponseCallBack<CheckPeopleDetail>(CheckPeopleDetail.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Logger.log(e.toString());
                        view.dismissDialog();

                    }

                    @Override
                    public void onResponse(Response<CheckPeopleDetail> response, int id) {
                        view.dismissDialog();
                        if (response.getSuccess().equals("1")) {
                            final CheckPeopleDetail detail = response.getData();
                            checkDetail = detail;
                            // personType "1" means the person already exists. The form is locked
                            // and filled for viewing, and the toast says the person cannot be
                            // added.
                            if (TextUtils.equals("1", detail.getPersonType())) {
                                ToastUtil2.showToast(view.getActivity(), "该人员已存在，不可以新增！");
                                view.lockForVerify(true);
                                view.fillDetail(detail);
                            } else if (TextUtils.equals("2", detail.getPersonType())) {
                                // personType "2" is a floating resident who cannot be added. It
                                // only toasts, leaving the form neither locked nor filled.
                                ToastUtil2.showToast(view.getActivity(), "该人员为流动人口,不可新增！");
                            } else {
                                // Any other type, including null, counts as recognized and
                                // addable, so the form is locked and prefilled from the check
                                // result.
                                ToastUtil2.showToast(view.getActivity(), "识别成功，该人员可以新增！");
                                view.lockForVerify(true);
                                view.fillDetail(detail);

                            }
                        } else {
                            // A flag other than "1" shows the server's error message.
                            view.showToast(response.getErrMsg());
                        }
                    }
                });
    }


    /**
     * 查询字典项名称
     */
    public String lookupDomainText(String domain, String domainName) {
        // Maps a stored code back to its display text. For example, with domain "2" and domainName
        // "gender", the gender list is scanned for the item whose value equals "2" and its text is
        // returned. An empty code, an unloaded or empty dictionary, an unknown dictionary name or
        // an unmatched code all give "".
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        if (null == this.domainName || null == this.domainName.getData() || this.domainName.getData().size() == 0) {
            return "";
        }
        // The parameter domainName shadows the field: this.domainName is the parsed dictionary,
        // and plain domainName is the key of the list to search.
        List<DomainName.Item> cells = this.domainName.getData().get(domainName);
        if (null != cells) {
            for (int i = 0; i < cells.size(); i++) {
                if (TextUtils.equals(domain, cells.get(i).getValue())) {
                    return cells.get(i).getText();
                }
            }
        }
        return "";
    }

    /**
     * 查询字典项值
     */
    public String lookupDomainValue(String text, String domainName) {
        // Before loadOptions has parsed a response this gives null, as DomainName.valueOf does
        // for an unknown dictionary or a text that is not found.
        return null == this.domainName ? null : this.domainName.valueOf(domainName, text);
    }

    /**
     * 识别身份证
     */
    public void recognizeCard(List<String> path, ResponseCallBack<OrcCard> cardResponseCallBack) {
        // Uploads the photos to the OCR endpoint and hands the result straight to the caller's
        // callback. Nothing is stored in this presenter.
        FileUploader.UploadBuilder builder = new FileUploader.UploadBuilder("https://api.example:8443/zhzlApp//ocr/doRecon",
                new FileUploader.JsonSerializer() {

                    @Override
                    public String serialize(List<String> path) {
                        // Builds {"category":"1","files":[...]} in list order. For example,
                        // ["a.jpg","b.jpg"] gives {"category":"1","files":["a.jpg","b.jpg"]}, and
                        // an empty or null list gives only the category. If a JSONException
                        // occurs, it is printed and whatever has been built so far is returned.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("category", "1");
                            if (null != path && !path.isEmpty()) {
                                JSONArray jsonArray = new JSONArray();
                                for (String s : path) {
                                    jsonArray.put(s);
                                }
                                jsonObject.put("files", jsonArray);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject.toString();
                    }
                },
                cardResponseCallBack);
        builder.setImagePaths(path).build().start();
    }

    /**
     * The remaining lifecycle callbacks do nothing.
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
