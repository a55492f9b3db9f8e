/*
 * Drives the screen for recording a check: it collects the device location and a movement track,
 * loads the lookup data the form needs, and submits the filled form together with its attached
 * media. On creation it reads the intent extras and asks for location and camera permissions. Only
 * after they are granted does it start LocationHelper, whose fixes fill the address fields and
 * grow trackPoints, and every accepted point is broadcast to map_data_receiver. The load methods
 * each send one request and hand the parsed data back to ScreenAddActivityNew. submitCheck sorts
 * attachments into image, video, audio and document lists, hands them to a FileUploader, and
 * builds the JSON body from the uploader's multimap of local path to uploaded id; the body goes to
 * submitCheckResult for a to-do task and to create otherwise.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.logger.Logger;
import com.github.library.util.ToastUtil2;
import com.google.common.collect.ListMultimap;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.util.DateUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.ScreenAddActivityNew;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.request.SubmitCheckResult;
import com.elrerel.grid.bean.response.CheckLevel;
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.ScreenSuccessDetail;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.elrerel.grid.util.FileUploader;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.util.ItemBeanDefaults;
import com.elrerel.place.bean.response.CheckedPlace;
import com.elrerel.place.bean.response.SafeCheckType;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as lifecycle handler for its activity, as the Baidu location listener and as
 * the permission callback, so the fields below are shared by all three kinds of callback.
 */
public class ScreenAddActivityNewPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Set in onActivityCreated by casting the created activity; every callback below calls into
     * it, so none of them may run before that.
     */
    private ScreenAddActivityNew activity;

    /**
     * Filled by the first usable location fix or by setLocation. Latitude and longitude are kept
     * as strings and joined as lat,long in both submit bodies, so with neither source they appear
     * as null,null.
     */
    private String address, latitude, longitude;
    private LocationHelper locationHelper;
    /**
     * Null until the permission request succeeds; onReceiveLocation appends to it, and after each
     * append the whole list is broadcast.
     */
    public List<LatLng> trackPoints;
    /**
     * Copy of trackPoints taken at the last broadcast; buildTrackCoords prefers it over
     * trackPoints.
     */
    public List<LatLng> savedTrackPoints;
    /**
     * Intent extra isZhuanXiang; when it equals 1, risk levels are not loaded.
     */
    private String zhuanXiang;
    /**
     * Intent extra type; the value 12 adds placeType 12 to the check-item request.
     */
    private String checkType;
    /**
     * Sent as startTime only by the create path of submitCheck; stays null if setStartTime is
     * never called.
     */
    private String startTime;
    /**
     * Rebuilt by every submitCheck call and assigned before start(), because the serializers read
     * its id multimap through this field.
     */
    FileUploader uploader;
    private List<ScreenAdd.FilesBean> files = new ArrayList<>();
    /**
     * These four lists collect the caller-supplied ids across submitCheck calls and are what the
     * serializers walk; only clearSelectedFiles empties them.
     */
    private List<String> imageIds = new ArrayList<>();
    private List<String> videoIds = new ArrayList<>();
    private List<String> otherFileIds = new ArrayList<>();
    private List<String> audioIds = new ArrayList<>();
    /**
     * Check items that carry local picture paths; their uploaded ids are tagged with the item's
     * code in the request body.
     */
    private List<ScreenAdd.ItemsBean> picItems = new ArrayList<>();
    /**
     * Intent extra id, sent as the record id when loading and submitting a to-do task; becomes
     * null if the extra is absent.
     */
    private String recordId = "";
    /**
     * Intent extra flag; TaskDetail selects the to-do path, and local only changes the success
     * handling.
     */
    private String flag = "";
    private com.elrerel.grid.bean.request.Short shortBean = new com.elrerel.grid.bean.request.Short();

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Runs the startup in order: read extras, load risk levels unless isZhuanXiang is 1, request
     * fine and coarse location plus camera with request code 100 and this presenter as callback,
     * load the to-do detail when flag is TaskDetail, then load check levels. Location tracking
     * does not start here but in onSucceed.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (ScreenAddActivityNew) activity;
        zhuanXiang = this.activity.getIntent().getStringExtra("isZhuanXiang");
        checkType = activity.getIntent().getStringExtra("type");
        //是否专项排查标志
        if (!TextUtils.equals(zhuanXiang, "1")) {
            loadRiskLevels();
        }
        AndPermission.with(this.activity)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
                .callback(this)
                .start();

        //是否为从待办详情中部分数据进入
        if (this.activity.getIntent() != null) {
            recordId = this.activity.getIntent().getStringExtra("id");
            flag = this.activity.getIntent().getStringExtra("flag");
            // Null-checked because getStringExtra returns null when the extra is absent.
            if (flag != null) {
                if (flag.equals("TaskDetail")) {
                    loadTodoTaskDetail();
                }
            }
        }
        loadCheckLevels();
    }

    /**
     * True only when flag is exactly TaskDetail; TextUtils.equals returns false for a null flag.
     */
    public boolean isTaskDetail() {
        return !TextUtils.isEmpty(flag) && TextUtils.equals("TaskDetail", flag);
    }

    /**
     * Only unregisters this listener from the shared LocationHelper. locationHelper stays null
     * when permissions were never granted, hence the check.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (locationHelper != null)
            locationHelper.removeListener(this);
    }

    /**
     * Ignores null fixes and server errors outright. Any other fix stamps RecentHistory's global
     * time, even one with no address, but only fixes with a non-empty address go on to set the
     * location and extend the track.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() == BDLocation.TypeServerError)
            return;
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        if (location.getAddress() == null || TextUtils.isEmpty(location.getAddress().address))
            return;
        // The location comes from the first usable fix only. While all three fields are non-empty,
        // later fixes leave them alone, so values given through setLocation also stay; clearing
        // any one of them lets the next fix overwrite all three.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            String addr = location.getAddress().address;
            latitude = "" + location.getLatitude();
            longitude = "" + location.getLongitude();
            activity.setLocation(addr);
            this.address = addr;
            activity.setLocationInfo(addr, latitude, longitude);
        }
        // The track grows only after onSucceed has created the list.
        if (trackPoints != null) {
            try {
                // Latitude and longitude go through string form and back to double. Any exception
                // is printed, and the fix is then left out of the track.
                LatLng latLng = new LatLng(Double.parseDouble("" + location.getLatitude()), Double.parseDouble("" + location.getLongitude()));
                // The first two fixes are always added. After that a fix is added only if it lies
                // at least 15 metres from the last kept point: a fix 10 m away is dropped, while
                // one 20 m away is kept and broadcast.
                if (trackPoints.size() < 2) {
                    trackPoints.add(latLng);
                    sendTrackBroadcast();
                } else if (trackPoints.size() >= 2) {
                    if (DistanceUtil.getDistance(trackPoints.get(trackPoints.size() - 1), latLng) >= 15) {
                        trackPoints.add(latLng);
                        sendTrackBroadcast();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Overrides the location taken from fixes; since onReceiveLocation only fills empty fields,
     * non-empty values set here are kept.
     */
    public void setLocation(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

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

    /**
     * Broadcasts the whole current track under the action map_data_receiver, limited to this app's
     * package by setPackage.
     */
    public void sendTrackBroadcast() {

        Intent intent = new Intent("map_data_receiver");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(putTrackExtra(intent));

    }

    /**
     * Puts the track into a bundle under key list, adds that bundle as extra bundle, and snapshots
     * the track into savedTrackPoints. The cast holds because onSucceed creates trackPoints as an
     * ArrayList, and trackPoints must be non-null here.
     */
    public Intent putTrackExtra(Intent intent) {
        Bundle bundle = new Bundle();
        savedTrackPoints = new ArrayList<>(trackPoints);
        bundle.putParcelableArrayList("list", (ArrayList<LatLng>) trackPoints);
        intent.putExtra("bundle", bundle);
        return intent;

    }

    /**
     * Creates an empty track, then registers with the shared LocationHelper and starts it, so
     * fixes arrive only after permissions are granted. On denial tracking stays off, because
     * onFailed does nothing.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        this.trackPoints = new ArrayList<>();
        locationHelper = LocationHelper.getInstance(BaseApp.getInstance());
        locationHelper.addListener(this);
        locationHelper.start();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * 加载全部检查项
     */
    public void loadCheckItems(List<String> types, String id) {
        // The JSON body has type (the list, omitted when types is null), id and, when checkType is
        // 12, placeType 12. For example, types [a, b] with id "" gives type ["a","b"] and id "".
        Map<String, Object> map = new HashMap<>();
        if (types != null) {
            map.put("type", types);
        }
        map.put("id", id);
        if(TextUtils.equals(checkType,"12")){
            map.put("placeType","12");
        }
        OkHttpUtils.postString()
                .url("https://api.example:8443/zhzlApp/check/getSafeCheckItemsByTypeId ")
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<ItemsBeanX>>(List.class, ItemsBeanX.class){
                    @Override
                    public void onResponse(Response<List<ItemsBeanX>> response, int id) {
                        handleResponse((Response) response, id);
                    }

                    // Acts only on success 1 with a non-null list. It keeps groups with a
                    // non-empty code and at least one item, passes them to
                    // ItemBeanDefaults.fillDefaultItems with false, folds them into one group with
                    // mergeItems and shows the result. The item filter guarantees mergeItems its
                    // precondition that every group has a first item.
                    public void handleResponse(Response<List<ItemsBeanX>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<ItemsBeanX> items = response.getData();
                            List<ItemsBeanX> itemsBeen = new ArrayList<>();
                            if (items != null) {

                                for (int i = 0; i < items.size(); i++) {
                                    if (!TextUtils.isEmpty(items.get(i).getCode()) && items.get(i).getItems() != null && items.get(i).getItems().size() > 0) {
                                        itemsBeen.add(items.get(i));
                                    }
                                }
                                ItemBeanDefaults.fillDefaultItems(itemsBeen, false);
                                activity.showItems(mergeItems(itemsBeen));
                            }
                        }
                    }

                    // Only the base error handling runs; this request opened no dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }


    /**
     * 组装轨迹坐标点
     */
    private List<List<Double>> buildTrackCoords() {
        // Returns one [latitude, longitude] pair per point: points (30.1,120.2) and (30.2,120.3)
        // give [[30.1,120.2],[30.2,120.3]]. The snapshot from the last broadcast is used when it
        // is non-empty, otherwise the live track. With both empty or null the result is null, and
        // no orbit is set on the body.
        List<List<Double>> orbit = null;
        if (savedTrackPoints != null && savedTrackPoints.size() > 0) {
            orbit = new ArrayList<>();
            for (int i = 0; i < savedTrackPoints.size(); i++) {
                List<Double> coordinate = new ArrayList<>();
                coordinate.add(savedTrackPoints.get(i).latitude);
                coordinate.add(savedTrackPoints.get(i).longitude);
                orbit.add(coordinate);
            }
        } else {
            if (trackPoints != null && trackPoints.size() > 0) {
                orbit = new ArrayList<>();
                for (int i = 0; i < trackPoints.size(); i++) {
                    List<Double> coordinate = new ArrayList<>();
                    coordinate.add(trackPoints.get(i).latitude);
                    coordinate.add(trackPoints.get(i).longitude);
                    orbit.add(coordinate);
                }
            }
        }

        return orbit;
    }


    /**
     * Submits the form. The fields collect the caller's id lists. The parameter lists are extended
     * with item picture paths, extra local documents and the files sorted by extension, and those
     * parameter lists are what the uploader uploads. The body is built later by a serializer that
     * maps each local path to its uploaded id.
     */
    public void submitCheck(String riskLevel, String level, String type1, String type2, String typeId, String checkPlace, String type, String description, ArrayList<String> imageIds, ArrayList<String> videoIds, ArrayList<String> otherFileIds, Serializable items, ArrayList<String> audioIds, List<ScreenAdd.FilesBean> files, ArrayList<String> otherFileIds_local, String placeType, String placeSubType, String zglx, String clcs, boolean skip) {
        // addAll appends to whatever earlier calls left in the fields, so until a response calls
        // clearSelectedFiles, the next submit walks both sets of ids. The four id lists passed in
        // must be non-null.
        this.imageIds.addAll(imageIds);
        this.otherFileIds.addAll(otherFileIds);
        this.videoIds.addAll(videoIds);
        this.audioIds.addAll(audioIds);

        // items must be a List of ScreenAdd.ItemsBean; a null items throws at size().
        List<ScreenAdd.ItemsBean> itemsBean = (List<ScreenAdd.ItemsBean>) items;
        for (int i = 0; i < itemsBean.size(); i++) {
            if (itemsBean.get(i).getPicLocalPath() != null && itemsBean.get(i).getPicLocalPath().size() > 0) {
                picItems.add(itemsBean.get(i));
            }
        }

        // From here on, imageIds, otherFileIds and the other lists name the parameters, not the
        // fields. Picture paths, local documents and sorted files therefore go only to the upload
        // lists.
        if (picItems.size() > 0) {
            for (ScreenAdd.ItemsBean bean : picItems) {
                imageIds.addAll(bean.getPicLocalPath());
            }
        }
        // otherFileIds_local may be null; when given, its paths are uploaded as documents.
        if (otherFileIds_local != null) {
            otherFileIds.addAll(otherFileIds_local);
        }

        // Sorts each file by lower-cased extension: png, jpg, gif and webp become images; mp4,
        // 3gp, rmvb, avi, mkv and dvd become videos; amr, mp3, aac, wav and wma become audio. For
        // example, photo.JPG goes to imageIds. Any other extension goes to no list.
        // FileUtils.getExtension must not return null here.
        if (files != null) {
            for (ScreenAdd.FilesBean item : files) {
                String value = item.getId();
                String type_local = FileUtils.getExtension(value);
                if (TextUtils.equals("png", type_local.toLowerCase()) || TextUtils.equals("jpg", type_local.toLowerCase()) ||
                        TextUtils.equals("gif", type_local.toLowerCase()) || TextUtils.equals("webp", type_local.toLowerCase())
                ) {
                    imageIds.add(value);
                } else if (TextUtils.equals("mp4", type_local.toLowerCase()) || TextUtils.equals("3gp", type_local.toLowerCase()) ||
                        TextUtils.equals("rmvb", type_local.toLowerCase()) || TextUtils.equals("avi", type_local.toLowerCase()) ||
                        TextUtils.equals("mkv", type_local.toLowerCase()) || TextUtils.equals("dvd", type_local.toLowerCase())
                ) {
                    videoIds.add(value);
                } else if (TextUtils.equals("amr", type_local.toLowerCase()) || TextUtils.equals("mp3", type_local.toLowerCase()) ||
                        TextUtils.equals("aac", type_local.toLowerCase()) || TextUtils.equals("wav", type_local.toLowerCase()) ||
                        TextUtils.equals("wma", type_local.toLowerCase())
                ) {
                    audioIds.add(value);
                }
            }
        }
        // The dialog opened here is closed by the response callbacks below.
        activity.showMyDialog();
        // Computed once before uploading; both serializers capture this value.
        List<List<Double>> orbit = buildTrackCoords();
        //从待办任务详情进入排查
        if (isTaskDetail()) {
            // A to-do task goes to submitCheckResult with the record id; anything else goes to
            // create with the full form. This serializer builds the submitCheckResult body from
            // the uploader's multimap, where each local path keys the ids it was uploaded as;
            // mediaIds is only logged.
            FileUploader.JsonSerializer jsonSerializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> mediaIds) {
                    for (String string : mediaIds) {
                        Logger.log("-------------------->Json", string);
                    }

                    SubmitCheckResult result = new SubmitCheckResult();
                    result.setAddress(address);
                    result.setId(recordId);
                    result.setLevel(level);
                    result.setDescription(description);
                    // Joined as latitude,longitude, so 30.1 and 120.2 give 30.1,120.2.
                    result.setLat_long(latitude + "," + longitude);
                    result.setZglx(zglx);
                    result.setClcs(clcs);
                    result.setCoorSys("2");
                    result.setOrbitCoorSys("2");
                    result.setRiskLevel(riskLevel);

                    List<ScreenAdd.FilesBean> filesBeans = new ArrayList<>();

                    if (orbit != null) {
                        result.setOrbit(orbit);
                    }
                    // Lookups run in a fixed order: the files with their own codes, then item
                    // picture paths with the item code, then the fields' images, audio, video and
                    // documents with an empty code. Each hit takes the first id for the path and
                    // removes that one entry, so a path met twice gets successive ids. For
                    // example, ids [x, y] give x and then y, and a third lookup finds none.
                    ListMultimap<String, String> idMultimap = uploader.getIdMultimap();
                    if (files != null) {
                        for (ScreenAdd.FilesBean item : files) {
                            String value = item.getId();
                            // ListMultimap.get returns an empty view for an unknown key, so the
                            // size test skips paths that were not uploaded.
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() != 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode(item.getCode());
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!picItems.isEmpty()) {
                        for (ScreenAdd.ItemsBean item : picItems) {
                            for (String value : item.getPicLocalPath()) {
                                List<String> newIds = idMultimap.get(value);
                                if (newIds != null && newIds.size() > 0) {
                                    ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                    filesBean.setId(newIds.get(0));
                                    filesBean.setCode(item.getCode());
                                    filesBeans.add(filesBean);
                                    idMultimap.remove(value, newIds.get(0));
                                }
                            }

                        }
                    }
                    // These loops read the fields, which hold only the caller-supplied ids, not
                    // the picture paths or sorted files added to the parameter lists.
                    if (!ScreenAddActivityNewPresenter.this.imageIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.imageIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!ScreenAddActivityNewPresenter.this.audioIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.audioIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }

                    if (!ScreenAddActivityNewPresenter.this.videoIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.videoIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!ScreenAddActivityNewPresenter.this.otherFileIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.otherFileIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }

                    result.setFiles(filesBeans);
                    // The full item list is sent, including the items that carry pictures.
                    result.setItems((List<ScreenAdd.ItemsBean>) items);
                    return JsonUtil.getInstance().toJson(result);
                }
            };
            ResponseCallBack callback = new ResponseCallBack<ScreenSuccessDetail>(ScreenSuccessDetail.class) {
                @Override
                public void onResponse(Response<ScreenSuccessDetail> response, int id) {
                    handleResponse(response, id);
                }

                // Clears the shared selections first, whatever the result, so the next submit
                // starts empty. On success 1 it shows a toast and closes according to flag; in
                // this path flag is TaskDetail, so closeAndBroadcast runs. When skip is set it
                // then opens the fact screen with the returned detail. Any other code gives a
                // fixed failure toast, and the dialog is closed in every case.
                public void handleResponse(Response<ScreenSuccessDetail> response, int id) {
                    clearSelectedFiles();
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        if (flag != null) {
                            if (flag.equals("TaskDetail")) {
                                ToastUtil2.show(activity, "排查成功");
                                activity.closeAndBroadcast();
                            } else if (flag.equals("local")) {
                                ToastUtil2.show(activity, "新增成功");
                                activity.finish();
                            }
                        } else {
                            ToastUtil2.show(activity, "新增成功");
                            activity.finish();
                        }
                        if (skip) {
                            activity.openFactActivity(response.getData().getDetail());
                        }

                    } else {
                        ToastUtil2.show(activity, "新增失败");
                    }
                    activity.closeMyDialog();
                }

                // A failed request also clears the selections and closes the dialog.
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    clearSelectedFiles();
                    activity.closeMyDialog();
                }
            };
            // Uploads the parameter lists, which include picture paths and sorted files, not the
            // fields; videos get null as second argument. The field must be assigned before start
            // because the serializer reads the uploader through it.
            uploader = new FileUploader.UploadBuilder("https://api.example:8443/zhzlApp/check/submitCheckResult", jsonSerializer, callback)
                    .setImagePaths(imageIds).setVideoPaths(videoIds, null).setDocumentPaths(otherFileIds).setAudioPaths(audioIds).build();
            uploader.setDeleteAfterUpload(true);
            uploader.start();
        } else {
            // Builds the create body. It uses the same path-to-id mapping as the to-do path, plus
            // the full form: check place id taken from type, place type and subtype, flag 1, and
            // the start and finish times.
            FileUploader.JsonSerializer jsonSerializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> mediaIds) {
                    for (String string : mediaIds) {
                        Logger.log("-------------------->Json", string);
                    }
                    ScreenAdd screenAdd = new ScreenAdd();
                    screenAdd.setAddress(address);
                    screenAdd.setLat_long(latitude + "," + longitude);
                    screenAdd.setLevel(level);
                    screenAdd.setType1(type1);
                    screenAdd.setType2(type2);
                    screenAdd.setTypeId(typeId);
                    screenAdd.setCheckPlaceId(type);
                    screenAdd.setCheckPlace(checkPlace);
                    screenAdd.setDescription(description);
                    screenAdd.setPlaceType(placeType);
                    screenAdd.setPlaceSubType(placeSubType);
                    screenAdd.setZglx(zglx);
                    screenAdd.setClcs(clcs);
                    screenAdd.setOrbitCoorSys("2");
                    screenAdd.setCoorSys("2");
                    screenAdd.setVisitCoorSys("2");
                    screenAdd.setRiskLevel(riskLevel);
                    screenAdd.setFlag("1");
                    screenAdd.setStartTime(startTime);
                    // The finish time is read when this serializer runs, not when submitCheck was
                    // called.
                    screenAdd.setFinishTime(DateUtils.getCurrentTime());


                    List<ScreenAdd.FilesBean> filesBeans = new ArrayList<>();

                    if (orbit != null) {
                        screenAdd.setOrbit(orbit);
                    }

                    // The consume-first-id mapping matches the to-do serializer in order and
                    // codes.
                    ListMultimap<String, String> idMultimap = uploader.getIdMultimap();
                    if (files != null) {
                        for (ScreenAdd.FilesBean item : files) {
                            String value = item.getId();
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() != 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode(item.getCode());
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!picItems.isEmpty()) {
                        for (ScreenAdd.ItemsBean item : picItems) {
                            for (String value : item.getPicLocalPath()) {
                                List<String> newIds = idMultimap.get(value);
                                if (newIds != null && newIds.size() > 0) {
                                    ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                    filesBean.setId(newIds.get(0));
                                    filesBean.setCode(item.getCode());
                                    filesBeans.add(filesBean);
                                    idMultimap.remove(value, newIds.get(0));
                                }
                            }

                        }
                    }
                    if (!ScreenAddActivityNewPresenter.this.imageIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.imageIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!ScreenAddActivityNewPresenter.this.audioIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.audioIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }

                    if (!ScreenAddActivityNewPresenter.this.videoIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.videoIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }
                    if (!ScreenAddActivityNewPresenter.this.otherFileIds.isEmpty()) {
                        for (String value : ScreenAddActivityNewPresenter.this.otherFileIds) {
                            List<String> newIds = idMultimap.get(value);
                            if (newIds != null && newIds.size() > 0) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(newIds.get(0));
                                filesBean.setCode("");
                                filesBeans.add(filesBean);
                                idMultimap.remove(value, newIds.get(0));
                            }
                        }
                    }

                    screenAdd.setFiles(filesBeans);
                    screenAdd.setItems((List<ScreenAdd.ItemsBean>) items);

                    return JsonUtil.getInstance().toJson(screenAdd);
                }
            };
            ResponseCallBack callback = new ResponseCallBack<ScreenSuccessDetail>(ScreenSuccessDetail.class) {
                @Override
                public Response<ScreenSuccessDetail> parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                    // Uses its own Gson in which fields whose getName() value is "items" are skipped and
                    // no class is skipped. The response body is read once, as a string.
                    Gson gson = new GsonBuilder()
                            .setExclusionStrategies(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                                    return fieldAttributes.getName().equals("items");
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> aClass) {
                                    return false;
                                }
                            })
                            .create();
                    // The TypeToken keeps the generic type, so data is parsed as
                    // ScreenSuccessDetail rather than as a plain map.
                    Type Type = new TypeToken<Response<ScreenSuccessDetail>>() {
                    }.getType();
                    return gson.fromJson(response.body().string(), Type);
                }

                @Override
                public void onResponse(Response<ScreenSuccessDetail> response, int id) {
                    handleResponse(response, id);
                }

                // Differs from the to-do handler in two ways: with no flag the toast reads 排查成功,
                // and a failure shows the server's errMsg when it is non-empty, otherwise a fixed
                // text.
                public void handleResponse(Response<ScreenSuccessDetail> response, int id) {
                    clearSelectedFiles();
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        if (flag != null) {
                            if (flag.equals("TaskDetail")) {
                                ToastUtil2.show(activity, "排查成功");
                                activity.closeAndBroadcast();
                            } else if (flag.equals("local")) {
                                ToastUtil2.show(activity, "新增成功");
                                activity.finish();
                            }
                        } else {
                            ToastUtil2.show(activity, "排查成功");
                            activity.finish();
                        }
                        if (skip) {
                            activity.openFactActivity(response.getData().getDetail());
                        }
                    } else {
                        if (TextUtils.isEmpty(response.getErrMsg())) {
                            ToastUtil2.show(activity, "排查失败");
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    activity.closeMyDialog();

                }

                // When the exception message equals 上传失败, selections and dialog are left as they
                // are. Any other error clears them and closes the dialog, provided the activity is
                // set.
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    if (activity != null) {
                        if (!TextUtils.equals(e.getMessage(), "上传失败")) {
                            clearSelectedFiles();
                            activity.closeMyDialog();
                        }
                    }
                }
            };
            uploader = new FileUploader.UploadBuilder("https://api.example:8443/zhzlApp/check/create", jsonSerializer, callback)
                    .setImagePaths(imageIds).setVideoPaths(videoIds, null).setDocumentPaths(otherFileIds).setAudioPaths(audioIds).build();
            uploader.setDeleteAfterUpload(true);
            uploader.start();
        }

    }

    /*获得待办排查详情*/
    private void loadTodoTaskDetail() {
        // Posts an object with id set to recordId; org.json drops a key put with a null value, so
        // a missing id extra sends an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://api.example:8443/zhzlApp/check/todoTaskDetail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<TodoTaskDetail>(TodoTaskDetail.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<TodoTaskDetail> response, int id) {
                        handleResponse(response, id);
                    }

                    // On success with data, fills the form, loads check items for the
                    // comma-separated typeId with an empty id, and marks the same types selected
                    // through buildSafeCheckTypes.
                    public void handleResponse(Response<TodoTaskDetail> taskDetailResponse, int id) {
                        if (TextUtils.equals(taskDetailResponse.getSuccess(), "1")) {
                            TodoTaskDetail taskDetail = taskDetailResponse.getData();
                            if (taskDetail != null) {
                                activity.fillTodoTask(taskDetail);
                                loadCheckItems(splitToList(taskDetail.getTypeId()), "");
                                activity.setSelectedCheckTypes(buildSafeCheckTypes(taskDetail));
                            }
                        }

                    }
                });
    }

    /**
     * Pairs each id in typeId with a label from type1 by position. Ids beyond the labels use the
     * id itself as label, and extra labels are ignored: typeId a,b,c with type1 X,Y gives X/a,
     * Y/b, c/c. type1 must be non-null.
     */
    public List<SafeCheckType> buildSafeCheckTypes(TodoTaskDetail todoTaskDetail) {
        List<SafeCheckType> safeCheckTypes = new ArrayList<>();
        List<String> typeIds = splitToList(todoTaskDetail.getTypeId());
        String[] type1 = todoTaskDetail.getType1().split(",");
        List<String> type1List = new ArrayList<>(Arrays.asList(type1));
        int index = type1List.size();
        if (typeIds.size() > type1List.size()) {
            for (int i = index; i < typeIds.size(); i++) {
                type1List.add(typeIds.get(i));
            }
        }
        for (int i = 0; i < typeIds.size(); i++) {
            SafeCheckType item = new SafeCheckType();
            item.setText(type1List.get(i));
            item.setValue(typeIds.get(i));
            safeCheckTypes.add(item);
        }
        return safeCheckTypes;
    }

    /**
     * Splits on commas. Null or empty input gives a new empty list; otherwise the result is a
     * fixed-size list. For example, "a,b" gives [a, b], and "a,b," also gives [a, b] because split
     * drops trailing empty parts.
     */
    public List<String> splitToList(String str) {
        return TextUtils.isEmpty(str) ? new ArrayList<String>() : Arrays.asList(str.split(","));
    }

    /**
     * GETs the domain values named checkRiskLevel and passes them to the activity only on success
     * 1 with data.
     */
    public void loadRiskLevels() {
        OkHttpUtils.get()
                .url("https://api.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "checkRiskLevel")
                .build()
                .execute(new ResponseCallBack<CheckRiskLevel>(CheckRiskLevel.class) {
                    @Override
                    public void onResponse(Response<CheckRiskLevel> response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(Response<CheckRiskLevel> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            CheckRiskLevel level = response.getData();
                            if (level != null) {
                                activity.setRiskLevels(response.getData().getCheckRiskLevel());
                            }
                        }
                    }
                });
    }

    //检查场所存不存在
    public void checkPlaceExist(String placeName) {
        // Sends placeName, turning null into "". The dialog closes before the result is read. Any
        // non-null data selects the place regardless of the success code, and null data gives the
        // toast 场所不存在.
        activity.showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeName", TextUtils.isEmpty(placeName) ? "" : placeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://api.example:8443/zhzlApp/place/placeCommon/checkPlaceExist")
                .build()
                .execute(new ResponseCallBack<CheckedPlace>(CheckedPlace.class) {
                    @Override
                    public void onResponse(Response<CheckedPlace> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<CheckedPlace> response, int id) {
                        activity.closeMyDialog();
                        if (response != null && response.getData() != null) {
                            CheckedPlace checkedPlace = response.getData();
                            activity.onPlaceSelected(checkedPlace);

                        } else {
                            ToastUtil2.show(activity, "场所不存在");
                        }
                    }
                });
    }

    //获取场所层级
    public void loadCheckLevels() {
        // Posts an empty JSON object. As in checkPlaceExist, only the presence of data is tested,
        // not the success code.
        activity.showMyDialog();
        JSONObject jsonObject = new JSONObject();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .url("https://api.example:8443/zhzlApp/place/placeCommon/getCheckLevel")
                .build()
                .execute(new ResponseCallBack<CheckLevel>(CheckLevel.class) {
                    @Override
                    public void onResponse(Response<CheckLevel> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<CheckLevel> response, int id) {
                        activity.closeMyDialog();
                        if (response != null && response.getData() != null) {
                            activity.setCheckLevel(response.getData());

                        } else {
                            ToastUtil2.show(activity, "未查询到层级");
                        }
                    }
                });
    }

    //添加安全检查类型
    public void addSafeCheckType(String placeId, String text, String value, String isKeyPlace) {
        // Sends placeId, value as safeCheckType, and isKeyPlace. text is not sent but is kept for
        // the local entry, and the new type reaches the activity only on success 1; otherwise the
        // server's errMsg is shown as a toast.
        activity.showMyDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeId", placeId);
            jsonObject.put("safeCheckType", value);
            jsonObject.put("isKeyPlace", isKeyPlace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://api.example:8443/zhzlApp/check/addSafeCheckType")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<CheckedPlace>(CheckedPlace.class) {
                    @Override
                    public void onResponse(Response<CheckedPlace> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<CheckedPlace> placeResponse, int id) {
                        activity.closeMyDialog();
                        if (TextUtils.equals(placeResponse.getSuccess(), "1")) {
                            SafeCheckType type = new SafeCheckType();
                            type.text = text;
                            type.value = value;
                            activity.addSafeCheckType(type);
                        } else {
                            ToastUtil2.show(activity, placeResponse.getErrMsg());
                        }
                    }
                });
    }

    //获得类型值
    public void loadPlaceTypes(String id) {
        // Posts the id and hands the list to onSafeCheckTypes on success 1 with data; it uses no
        // dialog, and errors only run the base handling.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://api.example:8443/zhzlApp/place/placeCommon/getPlaceTpyeById")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<SafeCheckType>>(List.class, SafeCheckType.class) {
                    @Override
                    public void onResponse(Response<List<SafeCheckType>> response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(Response<List<SafeCheckType>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<SafeCheckType> types = response.getData();
                            if (types != null) {
                                activity.onSafeCheckTypes(types);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * With two or more groups, folds all of them into the first, in place. Each group's first item
     * gets the group's text as title, the later groups' items and files are appended to the first
     * group's lists, and the list is cut down to that one group. For example, A[a1, a2] and B[b1]
     * become A[a1 titled A, a2, b1 titled B]. With zero or one group the list is returned
     * untouched and no title is set.
     */
    public List<ItemsBeanX> mergeItems(List<ItemsBeanX> items) {
        if (items != null && items.size() > 1) {
            items.get(0).getItems().get(0).setTitle(items.get(0).getText());
            for (int i = 1; i < items.size(); i++) {
                items.get(i).getItems().get(0).setTitle(items.get(i).getText());
                if (items.get(i).getItems() != null) {
                    items.get(0).getItems().addAll(items.get(i).getItems());
                }
                if (items.get(i).getFilesBeen() != null) {
                    items.get(0).getFilesBeen().addAll(items.get(i).getFilesBeen());
                }

            }
            ItemsBeanX itemsBeen = items.get(0);
            items.clear();
            items.add(itemsBeen);
        }


        return items;
    }

    /**
     * Empties picItems and the four id fields that submitCheck appends to. The submit callbacks
     * call it so that one submit's ids are not mapped again in the next.
     */
    private void clearSelectedFiles() {
        picItems.clear();
        imageIds.clear();
        videoIds.clear();
        otherFileIds.clear();
        audioIds.clear();
    }
}
