/*
 * Gathers the device location once permissions are granted, and submits an edited work report
 * after uploading newly picked images. On creation the presenter requests location, camera and
 * storage permissions with itself as the callback. Once they are granted, onSucceed starts the
 * shared location helper, and each valid fix updates the stored latitude and longitude.
 * submitReport stores the report fields, compresses each pending image to a size derived from the
 * screen width, and hands it to a SimpleUploader built by createUploader. That uploader's
 * serializer builds the request JSON from the stored fields, and its callback finishes the screen
 * on success. The listener is removed and the helper stopped when the screen is destroyed.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.github.library.image.ImageCompressor;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.MyWorkWriteActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.MyWorkWrite;
import com.elrerel.grid.bean.request.UpdataSuccess;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.util.SimpleUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的工作的写作业
 */
public class MyWorkWriteActivityPresenter
        extends LifecycleHandler
        implements BDLocationListener, PermissionListener {
    private MyWorkWriteActivity activity;
    private LocationHelper locationHelper;//百度定位

    private String workId = "";
    private String title = "";
    private String content = "";
    private List<String> pendingFiles = new ArrayList<>();
    /**
     * Replaced by reference in submitReport, so the serializer sees any later changes the caller
     * makes to that list.
     */
    private List<String> deletedFiles = new ArrayList<>();
    private List<String> keptFiles = new ArrayList<>();
    //定位
    private String latitude;
    private String longitude;
    /**
     * Target width and height in pixels for compressed images, computed in submitReport.
     */
    private int imageSize;
    private String regionLevel = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (MyWorkWriteActivity) activity;

        // Request code 100 comes back to onSucceed and onFailed, and neither of them checks it.
        AndPermission.with(this.activity)
                .requestCode(100)
                .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).callback(this)
                .start();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // locationHelper is created only in onSucceed, so it stays null if the permissions were
        // never granted.
        if (null != locationHelper) {
            locationHelper.removeListener(this);
            locationHelper.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and server-error fixes are ignored, and the previous coordinates are kept.
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            String city = bdLocation.getAddress().address;
            // Coordinates are stored as decimal strings; for example, 30.5 becomes "30.5".
            latitude = bdLocation.getLatitude() + "";
            longitude = bdLocation.getLongitude() + "";
        }
    }

    /**
     * The report fields are copied into this object's fields before any upload starts, because the
     * serializer built in createUploader reads the fields and not these arguments. pendingFiles is
     * read only here.
     */
    public void submitReport(final String workId, final String title, final String content, final List<String> pendingFiles, List<String> deletedFiles, List<String> keptFiles, final String regionLevel) {
        this.workId = workId;
        this.title = title;
        this.content = content;
        this.deletedFiles = deletedFiles;
        this.keptFiles = keptFiles;
        this.regionLevel = regionLevel;

        // Example: a screen 1080 pixels wide gives 1080 / 4.3 = 251.16, truncated to 251, so
        // images are compressed with a 251 by 251 target.
        imageSize = (int) (ScreenUtils.getScreenWidth(activity) / 4.3);
        SimpleUploader uploader;
        if (pendingFiles != null && !pendingFiles.isEmpty()) {
            // The uploader is given the expected file count, one for each pending path.
            uploader = createUploader(pendingFiles.size());

            for (String fileName : pendingFiles) {
                ImageCompressor.compress(activity, imageSize, imageSize, new File(fileName), new ImageCompressor.CompressListener() {
                    @Override
                    public void onCompressed(File file) {
                        // Each compressed file is passed to the uploader shared by all paths,
                        // labelled with the fixed string given as the first argument.
                        uploader.upload("图片", file, new SimpleUploader.UploadResultCallback() {
                            @Override
                            public void onUploaded(UploadFile uploadFile) {
                            }
                        });
                    }
                });
            }
        } else {
            // With no pending images, the uploader is created with a count of zero and no upload
            // call is made from here.
            uploader = createUploader(0);
        }

    }

    /**
     * Shows the progress dialog before building the uploader. The serializer turns the list it
     * receives, together with the stored fields, into the request body, and the callback reports
     * the server's result.
     */
    private SimpleUploader createUploader(int total) {
        if (activity != null)
            activity.showMyDialog();

        return new SimpleUploader(total, "https://grid-app.example:8443/zhzlApp/portal/portal/updateSubmit", new SimpleUploader.ListSerializer() {
            @Override
            public String serialize(List<String> fileList) {
                MyWorkWrite write = new MyWorkWrite();
                write.setId(workId);
                write.setContent(content);
                write.setTitle(title);
                MyWorkWrite.SubmitFiles sf = new MyWorkWrite.SubmitFiles();
                List<String> addFiles = new ArrayList<>();
                // fileList and deletedFiles are copied into new lists, so the request object does
                // not share the lists it was built from.
                addFiles.addAll(fileList);
                sf.setAdd(addFiles);
                List<String> delFiles = new ArrayList<>();
                delFiles.addAll(deletedFiles);
                sf.setDel(delFiles);
                // The file changes are serialized to a JSON string and set as one field, so that
                // part of the outer JSON is nested JSON text.
                write.setSubmitFiles(JsonUtil.getInstance().toJson(sf));
                // Every request built here carries isDraft "0" and infoType "2".
                write.setIsDraft("0");
                write.setInfoType("2");
                // At most one flag is set: a level containing "乡镇" sets isXz, otherwise one
                // containing "县级" sets isXj, and any other level sets neither. regionLevel must
                // not be null here, because contains is called on it.
                if(regionLevel.contains("乡镇")){
                    write.setIsXz("1");
                }
                else if(regionLevel.contains("县级")){
                    write.setIsXj("1");
                }


                return JsonUtil.getInstance().toJson(write);
            }
        }, new ResponseCallBack<UpdataSuccess>(UpdataSuccess.class) {
            @Override
            public void onResponse(Response<UpdataSuccess> response, int id) {
                handleSubmitResponse(response, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed only when a screen has been stored.
                if (activity != null)
                    activity.closeMyDialog();
            }

            public void handleSubmitResponse(Response<UpdataSuccess> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    UpdataSuccess updataSuccess = response.getData();
                    // Success also needs a non-null payload that reports isWin; a reply with
                    // success "1" but isWin false shows no toast and only closes the dialog.
                    if (updataSuccess != null && updataSuccess.isWin()) {
                        ToastUtil2.show(activity, "上报成功");
                        if (activity != null)
                            activity.finishWithResult();
                    }
                } else {
                    ToastUtil2.show(activity, response.getErrMsg());
                }
                if (activity != null)
                    activity.closeMyDialog();
            }
        });
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // The shared helper is obtained with the application instance rather than the activity.
        locationHelper = LocationHelper.getInstance(BaseApp.getInstance());
        locationHelper.addListener(this);
        locationHelper.start(); // 定位SDK
    }

    /**
     * On denial nothing starts, so no fix arrives and latitude and longitude stay null.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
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
