/*
 * Submits a work-experience entry for WriteWorkExpActivity through FileUploader. submitExp gives
 * FileUploader a serializer and a callback. The serializer builds a WriteWorkExp from the title,
 * description, infoType and the file list FileUploader hands it. The callback checks the raw
 * response text for a success marker. When location permission is granted and the activity is not
 * in expMode, the presenter listens to the shared LocationHelper and stores each accepted fix's
 * address and coordinates as strings. It unregisters on destroy.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.WriteWorkExpActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.WriteWorkExp;
import com.elrerel.grid.util.FileUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class WriteWorkExpActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    private String longitude;
    private String latitude;
    private String address;
    private WriteWorkExpActivity activity;
    private LocationHelper locator;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (null != bdLocation && BDLocation.TypeServerError != bdLocation.getLocType()) {
            // Only a null fix or TypeServerError is rejected; the global time and the three fields
            // change together for any other fix.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            this.address = bdLocation.getAddress().address;
            // Coordinates are kept as strings by concatenation, e.g. 30.5 becomes "30.5".
            this.latitude = bdLocation.getLatitude()+"";
            this.longitude = bdLocation.getLongitude()+"";
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Reads expMode from the stored activity, so onActivityCreated must have run with a
        // WriteWorkExpActivity; in expMode no locating is started.
        if (!activity.expMode) {
            locator = LocationHelper.getInstance(BaseApp.getInstance());
            locator.addListener(this);
            locator.start();
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof WriteWorkExpActivity) {
            // For any other activity type the field stays null, and every later method
            // dereferences it.
            this.activity = (WriteWorkExpActivity) activity;

        }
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
        // locator exists only if onSucceed started it outside expMode.
        if (locator != null) locator.removeListener(this);
    }

    /**
     * submitExp true maps to infoType "9" and false to "2", the same codes fetchDetail sends for
     * isXj.
     */
    public void submitExp(boolean submitExp, final String title, final String desc, final boolean isXz, List<String> paths) {
        activity.showMyDialog();
        final String infoType = submitExp ? "9" : "2";
        FileUploader.UploadBuilder uploadBuilder = new FileUploader.UploadBuilder("https://grid-api.example:8443/zhzlApp/portal/portal/createSubmit", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> files) {
                WriteWorkExp exp = new WriteWorkExp();
                exp.setTitle(title);
                // Entries built here are always marked with draft flag "0".
                exp.setIsDraft("0");
                exp.setContent(desc);
                // serialize gets its list from FileUploader. A null or empty list leaves
                // submitFiles unset. Otherwise the list is wrapped and stored as a JSON string
                // inside the JSON body.
                if (files != null && files.size() > 0) {
                    WriteWorkExp.SubmitFiles submitFiles = new WriteWorkExp.SubmitFiles();
                    submitFiles.setFiles(files);
                    exp.setSubmitFiles(JsonUtil.getInstance().toJson(submitFiles));
                }
                exp.setInfoType(infoType);
                // Exactly one of the two flags is set to "1"; the other is left unset.
                if(isXz){
                    exp.setIsXz("1");
                }else{
                    exp.setIsXj("1");
                }
                return JsonUtil.getInstance().toJson(exp);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // An upload or network error closes the dialog and shows the fixed error text.
                activity.closeMyDialog();
                activity.showMessage(false, "上传错误");
            }

            @Override
            public void onResponse(String response, int id) {
                handleSubmit(response, id);
            }

            public void handleSubmit(String response, int id) {
                // A plain substring test on the raw body: {"success":1,...} passes, while
                // {"success": 1} with a space or {"success":"1"} with a quoted value is treated as
                // a failure.
                if (response != null && response.contains("\"success\":1")) {
                    activity.showMessage(true, "提交成功");
                } else {
                    activity.showMessage(false, "提交失败，请重新尝试");
                }
                // The dialog closes after either message.
                activity.closeMyDialog();
            }

        });
        // The image paths are set on the builder before build, and the upload begins only when
        // start is called.
        FileUploader uploader = uploadBuilder.setImagePaths(paths).build();
        uploader.start();
    }
}
