/*
 * Runs the screen for adding or updating an overseas person. When created, it keeps the screen if
 * it has the right type and loads four option domains. The reply map is cached in domainItems, and
 * inside a TaskRunner task each known domain becomes display texts plus a text-to-value map for
 * the screen's pickers. addOverseasPerson and updateOverseasPerson pass the image paths to
 * FileUploader with a serializer that receives the uploaded file names and builds the JSON body.
 * They then report the result by toast and close the screen on a valid result. Every use of
 * activity is null-checked, because onActivityDestroyed clears the reference while requests may
 * still be running.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.task.TaskRunner;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.grid.activity.AddOverseasPeopleActivity;
import com.elrerel.grid.bean.request.OverSeasPeople;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AddOverseasPeopleActivityPresenter extends LifecycleHandler {

    /**
     * Null when the created activity had another type, and again after that activity is destroyed.
     */
    private AddOverseasPeopleActivity activity;
    /**
     * The server's raw domain map keyed by domain name, stored only when a successful reply
     * carries data.
     */
    public Map<String, List<DomainName.Item>> domainItems;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // With another activity type the reference stays null, but loadDomains still runs; its
        // screen updates are then skipped by the null checks.
        if (activity instanceof AddOverseasPeopleActivity) {
            this.activity = (AddOverseasPeopleActivity) activity;
        }
        loadDomains();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so another screen's
        // destruction leaves it in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void loadDomains() {

        if (this.activity != null) {
            this.activity.showMyDialog();
        }

        // The domainNames query asks for exactly the four keys that handleDomains matches below.
        OkHttpUtils.postString().
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                url("https://grid-service.example:8443/zhzlApp/system/queryDomains" +
                        "?domainNames=gender,foreignNationality,relBelief,occCategory").
                content("").
                build().execute(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                handleDomains((DomainName) response, id);
            }

            @Override
            public DomainName parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return JsonUtil.getInstance().fromJson(string, DomainName.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if(activity != null){
                    activity.closeMyDialog();
                }

            }

            // The dialog closes before anything else. The rest runs only when the reply is
            // non-null, its success field is "1" and its data map is non-null.
            public void handleDomains(DomainName response, int id) {
                if(activity != null){
                    activity.closeMyDialog();
                }

                if (response != null) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        // One list per domain, filled inside the task below and handed to the
                        // matching setter.
                        final ArrayList<String> genderItems = new ArrayList<>();
                        final ArrayList<String> nationalityItems = new ArrayList<>();
                        final ArrayList<String> relBeliefItems = new ArrayList<>();
                        final ArrayList<String> occupationItems = new ArrayList<>();

                        final Map<String, List<DomainName.Item>> domains = response.getData();

                        if (domains != null) {
                            domainItems = domains;

                            // The conversion and all four setter calls run inside the runnable
                            // given to TaskRunner.execute.
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Keys other than the four are skipped, and each key gets a
                                    // fresh map. Example: gender items {text "M", value "1"} and
                                    // {text "F", value "2"} give the list ["M", "F"] and the map
                                    // M→1, F→2. A repeated text appears twice in the list but
                                    // keeps only its last value in the map.
                                    for(String key : domains.keySet()){

                                        Map<String,String> map = new ArrayMap<>();

                                        if (TextUtils.equals(key,"gender")) {
                                            List<DomainName.Item> genders = domains.get(key);
                                            for(DomainName.Item temp : genders){
                                                genderItems.add(temp.getText());
                                                map.put(temp.getText(),temp.getValue());
                                            }
                                            if(activity != null){
                                                activity.setGenderOptions(genderItems,map);
                                            }
                                        } else if (TextUtils.equals(key,"foreignNationality")) {
                                            List<DomainName.Item> relationships = domains.get(key);
                                            for(DomainName.Item temp : relationships){
                                                nationalityItems.add(temp.getText());
                                                map.put(temp.getText(),temp.getValue());
                                            }
                                            if(activity != null){
                                                activity.setNationalityOptions(nationalityItems,map);
                                            }
                                        } else if(TextUtils.equals(key,"relBelief")){
                                            List<DomainName.Item> relBeliefs = domains.get(key);
                                            for(DomainName.Item temp : relBeliefs){
                                                relBeliefItems.add(temp.getText());
                                                map.put(temp.getText(),temp.getValue());
                                            }
                                            if(activity != null){
                                                activity.setRelBeliefOptions(relBeliefItems,map);
                                            }
                                        } else if(TextUtils.equals(key,"occCategory")){
                                            List<DomainName.Item> occCategories = domains.get(key);
                                            for(DomainName.Item temp : occCategories){
                                                occupationItems.add(temp.getText());
                                                map.put(temp.getText(),temp.getValue());
                                            }
                                            if(activity != null){
                                                activity.setOccupationOptions(occupationItems,map);
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog, then uploads the images and posts the person as JSON to the add endpoint.
     * A success of "1" with isIsValid true shows a toast and closes the screen. A false isIsValid
     * shows the server's validation message and stays on the form. Any other success value shows a
     * generic failure toast.
     */
    public void addOverseasPerson(final OverSeasPeople people, List<String> imgPaths) {
        if(this.activity != null){
            this.activity.showMyDialog();
        }

        // A one-element array, because the anonymous serializer cannot assign a captured local but
        // can write into an array slot.
        final String[] temp = {""};

        new FileUploader.UploadBuilder(
                "https://grid-service.example:8443/zhzlApp/person/addForeign",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> fileNames) {
                        if (fileNames != null && fileNames.size() > 0) {
                            // Only the first file name is kept, e.g. ["a.jpg", "b.jpg"] sets files
                            // to "a.jpg". With no names, files keeps whatever the bean already
                            // held.
                            people.setFiles(fileNames.get(0));
                        }
                        String json = JsonUtil.getInstance().toJson(people);
                        temp[0] = json;
                        return json;
                    }
                }, new ResponseCallBack(Success.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((com.zhy.http.okhttp.callback.Response) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if(activity != null){
                    activity.closeMyDialog();
                }
            }

            public void handleResponse(com.zhy.http.okhttp.callback.Response<Success> response, int id) {

                if(activity != null){
                    activity.closeMyDialog();
                }

                if (response.getSuccess().equals("1")) {
                    // The server can accept the request yet reject the data; isIsValid tells
                    // which, and only a valid result closes the screen.
                    if(response.getData().isIsValid()){
                        if(activity != null){
                            ToastUtil2.showToast(activity, "提交成功");
                            activity.finish();
                        }
                    } else {
                        if(activity != null){
                            ToastUtil2.showToast(activity, response.getData().getValidaionMessage());
                        }
                    }
                } else {
                    if(activity != null){
                        ToastUtil2.showToast(activity, "提交失败");
                    }
                }
            }
        }).setImagePaths(imgPaths).build().start();
    }

    /**
     * Same flow as addOverseasPerson, but it posts to the update endpoint and shows its own
     * success and failure toasts.
     */
    public void updateOverseasPerson(final OverSeasPeople people, List<String> imgPaths) {
        if(this.activity != null){
            this.activity.showMyDialog();
        }

        final String[] temp = {""};

        new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/person/updateForeign", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> fileNames) {
                // Both branches serialise the bean, and only the first sets files. If file names
                // are present and people is null, the body stays the "" that temp started with.
                if (fileNames != null && fileNames.size() > 0) {
                    if (people != null) {
                        people.setFiles(fileNames.get(0));
                        temp[0] = JsonUtil.getInstance().toJson(people);

                    }
                } else {
                    temp[0] = JsonUtil.getInstance().toJson(people);
                }
                return temp[0];
            }
        }, new ResponseCallBack(Success.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((com.zhy.http.okhttp.callback.Response) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if(activity != null){
                    activity.closeMyDialog();
                }

            }

            public void handleResponse(com.zhy.http.okhttp.callback.Response<Success> response, int id) {
                if(activity != null){
                    activity.closeMyDialog();
                }
                if (response.getSuccess().equals("1")) {
                    if(response.getData().isIsValid()){
                        if(activity != null){
                            ToastUtil2.showToast(activity, "修改成功");
                            activity.finish();
                        }
                    } else {
                        if(activity != null){
                            ToastUtil2.showToast(activity, response.getData().getValidaionMessage());
                        }
                    }
                } else {
                    if(activity != null){
                        ToastUtil2.showToast(activity, "修改失败");
                    }
                }
            }
        }).setImagePaths(imgPaths).build().start();
    }

    /**
     * The other lifecycle callbacks do nothing; only create and destroy change this presenter.
     */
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
}
