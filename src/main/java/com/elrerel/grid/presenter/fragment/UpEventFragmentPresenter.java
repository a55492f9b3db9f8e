/*
 * Presenter for UpEventActivity that collects the device location and uploads an event report with
 * compressed images. When the activity is created it requests the location and camera permissions
 * against the attached fragment; once they are granted it starts LocationHelper and stores each
 * usable fix in the address, latitude and longitude fields. uploadImages stores the content and
 * title, compresses each chosen image and passes it to one SimpleUploader sized to the list. The
 * uploader's serializer turns those fields and the uploaded paths into an ExpAdd body. The
 * activity is finished when the server reports success.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.image.ImageCompressor;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.UpEventActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.ExpAdd;
import com.elrerel.grid.bean.response.FactResult;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.util.SimpleUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class UpEventFragmentPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Set by uploadImages and read by the serializer when the uploader builds its request body.
     */
    private String content;
    private String title;
    /**
     * The address and coordinates are written on each usable location fix; the coordinates are
     * stored as decimal strings.
     */
    private String address;
    private String latitude;
    private String longitude;

    private UpEventActivity activity;
    /**
     * Null until the permissions are granted; onActivityDestroyed checks it for that reason.
     */
    private LocationHelper locationClient;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast expects an UpEventActivity and throws ClassCastException for any other
        // activity.
        this.activity = (UpEventActivity) activity;

        // Permissions are requested only when the fragment is found; the result comes back to this
        // object's onSucceed or onFailed with request code 100.
        Fragment f = LifecycleDispatcher.findFragment(this);
        if (f != null)
            AndPermission.with(f).requestCode(100)
                    .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.CAMERA")
                    .callback(this).start();
    }

    // 权限获取成功后开始定位
    @Override
    public void onSucceed(int post, @NonNull List<String> permission) {
        // The listener is registered before start() is called, so fixes delivered after starting
        // reach onReceiveLocation.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * On denial no location client is created and the location fields stay null.
     */
    @Override
    public void onFailed(int i, @NonNull List<String> list) {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {

            // Fixes of type TypeServerError are dropped; every other fix updates the fields and
            // stamps RecentHistory's global time with the current milliseconds.
            if (location.getLocType() != BDLocation.TypeServerError) {
                address = location.getAddress().address;
                // String concatenation turns the double into text, e.g. 30.25 becomes "30.25".
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                RecentHistory.setGlobalTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the listener is removed, and only if the permissions were granted earlier.
        if (locationClient != null)
            locationClient.removeListener(this);
    }

    public void uploadImages(String _content, String _title, List<String> dirList, final int compressSize) {
        // content and title are stored before the empty check, so a call with no images still
        // replaces them, but no dialog or request follows.
        content = _content;
        title = _title;
        if (dirList == null || dirList.isEmpty())
            return;
        // The uploader is sized to the number of paths, e.g. three images give a size of three.
        // Each image is compressed using compressSize for both dimensions before upload.
        final SimpleUploader uploader = createUploader(dirList.size());
        for (final String dir : dirList) {
            ImageCompressor.compress(activity, compressSize, compressSize, new File(dir), new ImageCompressor.CompressListener() {
                @Override
                public void onCompressed(File compressFile) {
                    // The per-file callback is empty; the overall result arrives through the
                    // ResponseCallBack built in createUploader.
                    uploader.upload("图片", compressFile, new SimpleUploader.UploadResultCallback() {
                        @Override
                        public void onUploaded(UploadFile uploadFile) {

                        }
                    });
                }
            });
        }
    }

    private SimpleUploader createUploader(int size) {
        // Shows the dialog as the uploader is created; it closes only in the uploader's error or
        // response callback.
        if (activity != null)
            activity.showMyDialog();

        return new SimpleUploader(size, "https://grid-server.example:8443/zhzlApp/",
                new SimpleUploader.ListSerializer() {
                    @Override
                    public String serialize(List<String> imagePath) {
                        // The fields are read when the serializer runs, not when the uploader is
                        // built.
                        ExpAdd add = new ExpAdd();
                        add.setContent(content);
                        add.setTitle(title);
                        add.setFiles(imagePath);
                        return JsonUtil.getInstance().toJson(add);
                    }
                }, new ResponseCallBack<FactResult>(FactResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity != null)
                    activity.closeMyDialog();
            }

            @Override
            public void onResponse(Response<FactResult> response, int id) {
                // The activity finishes only when success is "1" and the data is non-null; the
                // success toast also needs isIsValid, but finishing does not.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    FactResult result = response.getData();
                    if (result != null) {
                        if (result.isIsValid()) {
                            ToastUtil2.show(activity, "上报成功");
                        }
                        if (activity != null)
                            activity.finish();
                    }
                }
                // Reached on every response path, including after finish().
                if (activity != null)
                    activity.closeMyDialog();
            }
        });
    }

    /**
     * These lifecycle callbacks take no action in this presenter.
     */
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
