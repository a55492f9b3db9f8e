/*
 * Backs the screen that adds a household record: on creation it loads the gender and
 * family-relation dictionaries and asks for location and camera permissions, and once they are
 * granted it subscribes to location fixes. Each fix stores its coordinates and, while the screen
 * is live, pushes the address and point to the activity. submitVillageAdd uploads the chosen media
 * through FileUploader and builds the body from the bean, the latest fix or a caller-given place,
 * the address and an orbit list. loadFamily looks up a household head by code and fills the form
 * with the first match.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.VillageAddActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.VillageAddBean;
import com.elrerel.grid.bean.response.VillageFamily;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.util.FileUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增一户一档界面的逻辑处理类
 */
public class VillageAddActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    /**
     * Package-private and set in onActivityCreated; every request callback and the location
     * callback use it.
     */
    VillageAddActivity activity;

    /**
     * Null until permissions are granted in onSucceed, which is why onActivityDestroyed checks it.
     */
    private LocationHelper locationClient;
    /**
     * Address of the most recent fix that reached the screen; null until then, and sent as the
     * bean's address.
     */
    private String address;
    /**
     * Checked together with the activity state before a fix is pushed to the screen.
     */
    private boolean locationPaused = false;
    /**
     * Latitude of the latest fix as text; with longitudeText it is null before the first fix, so a
     * submit with no place and no fix sends "null,null" as lat_long.
     */
    private String latitudeText;
    private String longitudeText;

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Request code 100 covers fine and coarse location plus camera; the result arrives in
        // onSucceed or onFailed on this object, and only onSucceed starts location.
        this.activity = (VillageAddActivity) activity;

        /**
         * 从服务器加载数字字典值, 如性别和关系等
         */
        loadDomains();
        /**
         * 启动定位
         */
        AndPermission.with(activity).requestCode(100)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
                .callback(this).start();
    }

    /**
     * 提交新增请求
     * @param place 为null时使用当前定位坐标
     */
    public void submitVillageAdd(final VillageAddBean bean, ArrayList<String> imageList, ArrayList<String> videoList, ArrayList<String> videoImgList, ArrayList<String> speechList, final LatLng place) {
        // The dialog is shown before the upload and closed in both callbacks below.
        activity.showMyDialog();
        // The orbit is built once here and captured by the serializer.
        final List<List<Double>> orbits = buildOrbit();
        FileUploader.UploadBuilder builder = new
                FileUploader.UploadBuilder("https://grid-api.example:8443/zhzlApp/check/createFamilyCheck", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> files) {
                // lat_long is first set from the latest fix and then overwritten below, by the
                // caller's place when one is given.
                bean.setLat_long(latitudeText + "," + longitudeText);
                bean.setAddress(address);
                bean.setOrbit(orbits);
                // With place at 30.1, 114.2 the field becomes "30.1,114.2"; with a null place it
                // keeps the latest fix text.
                if (place != null)
                    bean.setLat_long(place.latitude + "," + place.longitude);
                else
                    bean.setLat_long(latitudeText + "," + longitudeText);
                // files is the list the uploader passes in, stored on the bean just before it is
                // serialized.
                bean.setFiles(files);
                return JsonUtil.getInstance().toJson(bean);
            }
        }, new ResponseCallBack(VisitDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<VisitDetail>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.closeMyDialog();
            }

            public void handleResponse(Response<VisitDetail> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    ToastUtil2.show(activity, "新增成功");
                    // RESULT_OK tells the calling screen that a record was added.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // An empty errMsg falls back to the generic failure toast.
                    if (TextUtils.isEmpty(response.getErrMsg())) {
                        ToastUtil2.show(activity, "新增失败");
                    } else {
                        ToastUtil2.show(activity, response.getErrMsg());
                    }
                }
                activity.closeMyDialog();
            }
        });
        // All three path lists are passed unconditionally, so the uploader receives whatever the
        // caller gave, including empty lists.
        builder.setImagePaths(imageList).setVideoPaths(videoList, videoImgList).setAudioPaths(speechList).build().start();
    }

    /**
     * Returns a single point [[0.0, 0.0]], which submitVillageAdd sends as the orbit.
     */
    private List<List<Double>> buildOrbit() {
        List<List<Double>> result = new ArrayList<>();
        List<Double> point = new ArrayList<>();
        point.add(0.0);
        point.add(0.0);
        result.add(point);
        return result;
    }

    /**
     * 加载户主信息, 根据户编码
     */
    public void loadFamily(String number) {
        // The household code goes out as "id"; the first row returned fills the form.
        activity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("id", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-api.example:8443/zhzlApp/person/familys")
                .content(json.toString())
                .build()
                .execute(new ResponseCallBack(VillageFamily.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<VillageFamily>) response, id);
                    }

                    public void handleResponse(Response<VillageFamily> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            // Data, rows and at least one row must all be present; only row 0 is
                            // used even if several match.
                            if (response.getData() != null && response.getData().getRows() != null && response.getData().getRows().size() != 0) {
                                ToastUtil2.show(activity, "成功查询到户主信息");
                                activity.setFamily(response.getData().getRows().get(0));
                            } else {
                                ToastUtil2.show(activity, "未能查询到该户主信息");
                            }
                        } else {
                            if (TextUtils.isEmpty(response.getErrMsg())) {
                                ToastUtil2.show(activity, "查询户主信息失败");
                            } else {
                                ToastUtil2.show(activity, response.getErrMsg());
                            }
                        }
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * 加载数字字典, 查询性别和关系
     */
    public void loadDomains() {
        // Uses a plain Callback so the whole body is parsed into DomainName rather than into a
        // Response envelope.
        activity.showMyDialog();
        OkHttpUtils
                .get()
                .url("https://grid-api.example:8443/zhzlApp/system/queryDomains?domainNames=gender,familyRelation")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        return parse(response, id);
                    }

                    public DomainName parse(okhttp3.Response response, int id) throws Exception {
                        // Reads the body as a string and maps it with JsonUtil; a parse exception
                        // leaves parseNetworkResponse as its declared throws allows.
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((DomainName) response, id);
                    }

                    public void handleResponse(DomainName response, int id) {
                        // Only a non-null DomainName with success "1" reaches the activity; the
                        // dialog closes either way.
                        if (response != null && TextUtils.equals(response.getSuccess(), "1"))
                            activity.setDomainName(response);
                        activity.closeMyDialog();
                    }
                });
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix, or one whose loc type is 167, is ignored entirely.
        if(bdLocation != null&&bdLocation.getLocType() != 167) {
            //Receive Location
            String address = bdLocation.getAddress().address;

            // Stamps RecentHistory's global time with the current time in milliseconds.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            // Coordinates are stored even when the screen is finishing or paused, so a later
            // submit still uses the latest fix.
            latitudeText   = "" + bdLocation.getLatitude();
            longitudeText  = "" + bdLocation.getLongitude();

            // The screen and the stored address change only while the activity exists, is not
            // finishing and locationPaused is false.
            if (activity!=null&&!activity.isFinishing()&&!locationPaused) {
                activity.updateLocation(address, new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                this.address = address;
            }
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        // The helper is obtained with the application object, and registering as a listener before
        // start() means fixes from the start reach onReceiveLocation.
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * When permissions are denied no location client starts, so latitudeText, longitudeText and
     * address stay null.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // locationClient is null when permissions were never granted; otherwise removing the
        // listener stops later fixes from reaching this presenter after its activity is gone.
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }

    /**
     * These lifecycle callbacks do no work for this screen.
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
