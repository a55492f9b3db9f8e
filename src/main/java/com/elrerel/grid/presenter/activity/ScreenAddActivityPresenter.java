/*
 * Backs the screen for adding a check record or submitting the result of an assigned task. It
 * fills the activity with check items, risk levels and task details fetched over HTTP, tracks the
 * device location, and sends the form with its attachments. onActivityCreated reads the intent
 * extras and asks for location and camera permission; only a granted request (onSucceed) creates
 * locationPoints and starts location updates. onReceiveLocation fills the address once, grows a
 * route of points and broadcasts each recorded point so a map screen can draw it. submitScreen
 * hands file paths to a FileUploader, whose serializer later turns upload ids, form values and the
 * route into JSON posted to one of two server paths chosen by the flag extra.
 */
package com.elrerel.grid.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.ScreenAddActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.request.SubmitCheckResult;
import com.elrerel.grid.bean.response.CheckInfo;
import com.elrerel.grid.bean.response.CheckItems;
import com.elrerel.grid.bean.response.CheckRiskLevel;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.ScreenSuccessDetail;
import com.elrerel.grid.bean.response.TodoTaskDetail;
import com.elrerel.grid.util.FileUtils;
import com.elrerel.grid.util.FileUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener and permission callback, so the same instance is registered
 * with AndPermission and with LocationHelper, and it must be detached from the latter when the
 * activity is destroyed.
 */
public class ScreenAddActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * Set in onActivityCreated; every callback below, including the asynchronous HTTP ones, calls
     * back into this activity.
     */
    private ScreenAddActivity activity;
    private List<ScreenAdd.FilesBean> files = new ArrayList<>();
    /**
     * Local paths the caller passed for this submit; the serializer looks each one up in the
     * uploader's id map to find its server id. The next three lists work the same way for videos,
     * documents and audio.
     */
    private List<String> imageIds = new ArrayList<>();
    private List<String> videoIds = new ArrayList<>();
    private List<String> otherFileIds = new ArrayList<>();
    private List<String> audioIds = new ArrayList<>();
    /**
     * Replaced on every submitScreen call; the serializers read this field rather than a local, so
     * it must be assigned before start() runs.
     */
    FileUploader uploader;
    /**
     * Address and coordinates shown on the form. The first usable location fix fills them, and
     * setLocation lets the activity overwrite them.
     */
    private String address;
    private String latitude;
    private String longitude;
    /**
     * Stays null until location permission is granted, and while it is null onReceiveLocation
     * records no route points.
     */
    public List<LatLng> locationPoints;
    /**
     * Copy of locationPoints taken at each broadcast. buildCoordinates prefers it over the live
     * list.
     */
    public List<LatLng> routePoints;
    private LocationHelper locationManager;
    /**
     * Taken from the "id" extra; it is the task id both for loading the task detail and for
     * submitting its result.
     */
    private String checkId = "";
    /**
     * Taken from the "flag" extra; "TaskDetail" selects the task-result flow, and the response
     * callbacks also test for "local" and for null.
     */
    private String flag = "";
    /**
     * When this extra equals "1", risk levels and check items are never requested.
     */
    private String zhuanXiangFlag;
    /**
     * Items from every successful loadCheckItems response are appended here, and the name lookup
     * runs over the whole list.
     */
    private List<CheckItems> checkItems = new ArrayList<>();
    /**
     * Keeps its last matched value; a lookup that finds nothing leaves the previous code in place.
     */
    private String checkItemCode = "";
    private com.elrerel.grid.bean.request.Short shortRequest = new com.elrerel.grid.bean.request.Short();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast assumes this handler is only attached to a ScreenAddActivity.
        this.activity = (ScreenAddActivity) activity;
        zhuanXiangFlag = this.activity.getIntent().getStringExtra("isZhuanXiang");
        // TextUtils.equals handles a missing extra, so null counts as not "1" and the risk levels
        // are loaded.
        if (!TextUtils.equals(zhuanXiangFlag, "1")) {
            loadRiskLevels();
        }
        // Request code 100 is passed back to onSucceed and onFailed, which do not check it.
        // Location updates start only from onSucceed.
        AndPermission.with(this.activity)
                .requestCode(100).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
                .callback(this).start();

        if (this.activity.getIntent() != null) {
            checkId = this.activity.getIntent().getStringExtra("id");
            flag = this.activity.getIntent().getStringExtra("flag");
            // Only the "TaskDetail" flag preloads the task; any other flag, or none, opens an
            // empty form.
            if (flag != null && flag.equals("TaskDetail")) {
                loadTodoTaskDetail();
            }
        }

    }

    /**
     * True only when flag is exactly "TaskDetail"; submitScreen uses this to pick the task-result
     * request over the create request.
     */
    public boolean isTaskDetail() {
        if (!TextUtils.isEmpty(flag) && TextUtils.equals("TaskDetail", flag)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only detaches this listener; the LocationHelper instance is not stopped here. The null
        // check covers the case where permission was never granted.
        if (locationManager != null) locationManager.removeListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes the server reports as an error are dropped before anything else is touched.
        if (location == null) return;
        if (location.getLocType() == BDLocation.TypeServerError) return;

        // The global time is refreshed for every fix that gets this far, even when it carries no
        // address.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        // A fix without an address text is ignored completely, so it adds no route point either.
        if (location.getAddress() != null && !TextUtils.isEmpty(location.getAddress().address)) {
            // The form location is set only while one of the three values is still empty, so later
            // fixes, or a place picked through setLocation, are not overwritten.
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                address = location.getAddress().address;
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                activity.setLocationText(address);
                activity.setLocation(address, latitude, longitude);
            }

            // Null until onSucceed runs.
            if (locationPoints != null) {
                try {
                    // Converting the doubles to strings and back yields the same values, so latLng
                    // simply holds this fix's coordinates.
                    LatLng latLng = new LatLng(Double.parseDouble(location.getLatitude() + ""), Double.parseDouble(location.getLongitude() + ""));
                    // record a new route point only after moving at least 25 meters
                    if (locationPoints.size() < 2) {
                        locationPoints.add(latLng);
                        sendMapBroadcast();
                    } else {
                        if (locationPoints.size() >= 2) {
                            double distance = DistanceUtil.getDistance(locationPoints.get(locationPoints.size() - 1), latLng);
                            if (distance >= 25) {
                                locationPoints.add(latLng);
                                sendMapBroadcast();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed parse or distance call only skips this point; the address update
                    // above has already happened.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A refused permission does nothing, so locationPoints and locationManager stay null and the
     * later location code skips the route.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {

    }

    /**
     * Called by the activity. Once all three values are non-empty, onReceiveLocation stops
     * replacing them.
     */
    public void setLocation(String address, String latitude, String longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void sendMapBroadcast() {
        // setPackage limits delivery to receivers in this app's own package.
        Intent intent = new Intent("map_data_receiver");
        intent.setPackage(activity.getPackageName());
        // Also refreshes routePoints as a side effect, so each broadcast updates what a later
        // submit will send.
        attachLocationList(intent);
        activity.sendBroadcast(intent);
    }

    /**
     * Snapshots locationPoints into routePoints and puts the live list into the bundle under
     * "list". The cast works because onSucceed creates locationPoints as an ArrayList. Must not be
     * called while locationPoints is null.
     */
    public Intent attachLocationList(Intent intent) {
        Bundle bundle = new Bundle();
        routePoints = new ArrayList<>(locationPoints);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) locationPoints);
        intent.putExtra("bundle", bundle);
        return intent;
    }


    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // A fresh route list is started each time permission is granted, and the route starts
        // empty for this screen.
        locationPoints = new ArrayList<>();
        // The helper is obtained with the application context, not the activity.
        locationManager = LocationHelper.getInstance(BaseApp.getInstance());
        locationManager.addListener(this);
        locationManager.start();
    }

    /**
     * The remaining lifecycle callbacks need no work for this screen.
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


    /**
     * itemName is the item text to look up; the matching item's code is passed to the activity.
     * The dialog is closed on every outcome, including the early zhuanXiang return, which leaves
     * it open only if the caller showed one.
     */
    public void loadCheckItems(String itemName) {
        if (TextUtils.equals("1", zhuanXiangFlag)) {
            return;
        }
        PostStringBuilder builder = OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/getCheckItems");
        // The request body is empty, so all check items are returned, not a filtered set.
        builder.content("");
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<CheckItems>>(List.class, CheckItems.class) {
                    @Override
                    public void onResponse(Response<List<CheckItems>> response, int id) {
                        // Any answer other than "1", or a null data list, skips the lookup but
                        // still closes the dialog below.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<CheckItems> itemsList = response.getData();
                            if (itemsList != null) {
                                activity.setCheckItems(itemsList);
                                checkItems.addAll(itemsList);
                                // look up the code of the item whose text matches itemName
                                if (!checkItems.isEmpty() && !itemName.equals("")) {
                                    for (int i = 0; i < checkItems.size(); i++) {
                                        if (checkItems.get(i).getItems() != null && checkItems.get(i).getItems().size() > 0) {
                                            for (int k = 0; k < checkItems.get(i).getItems().size(); k++) {
                                                if (itemName.equals(checkItems.get(i).getItems().get(k).getText())) {
                                                    checkItemCode = checkItems.get(i).getItems().get(k).getCode();
                                                    // This break leaves only the inner loop, so the
                                                    // outer loop keeps scanning and a match in a later
                                                    // group replaces an earlier one.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Called whenever a lookup ran, even if nothing matched, in
                                    // which case the previous code is sent again.
                                    activity.setCheckItemCode(checkItemCode);
                                }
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
     * Posts {"id": typeId}. A successful list goes to setIndexItems, and errors get only the base
     * callback's handling, with no dialog to close.
     */
    public void loadItemsByTypeId(String typeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/getCheckItemsByTypeId")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<List<ItemsBeanX>>(List.class, ItemsBeanX.class) {
                    @Override
                    public void onResponse(Response<List<ItemsBeanX>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<ItemsBeanX> itemsBean = response.getData();
                            if (itemsBean != null) {
                                activity.setIndexItems(itemsBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });


    }

    // converts the recorded route (or, if none, the raw location points) into [lat, lng] pairs
    private List<List<Double>> buildCoordinates() {
        // routePoints is the snapshot from the last broadcast; the live list is only used when no
        // broadcast has happened yet.
        if (routePoints != null && routePoints.size() > 0) {
            List<List<Double>> lists = new ArrayList<>();
            for (int i = 0; i < routePoints.size(); i++) {
                List<Double> l = new ArrayList<>();
                l.add(routePoints.get(i).latitude);
                l.add(routePoints.get(i).longitude);
                lists.add(l);
            }
            return lists;
        }
        if (locationPoints != null && locationPoints.size() > 0) {
            List<List<Double>> lists = new ArrayList<>();
            for (int i = 0; i < locationPoints.size(); i++) {
                List<Double> l = new ArrayList<>();
                l.add(locationPoints.get(i).latitude);
                l.add(locationPoints.get(i).longitude);
                lists.add(l);
            }
            return lists;
        }
        return null;
    }

    /**
     * The caller's lists are copied here, and entries from filesMessage and avLists are appended
     * to the copies. imagesLists, docLists, videoLists and audioList must be non-null, while
     * avLists and filesMessage may be null. The id fields are cleared on each submit, so a second
     * submit on the same presenter carries only its own ids.
     */
    public void submitScreen(String riskLevel, final String level, final String type1, final String type2, final String typeId, final String checkPlace,
                             String objectId, final String description, ArrayList<String> imagesLists,
                             ArrayList<String> videoLists, ArrayList<String> docLists, Serializable itemBeans,
                             ArrayList<String> audioList, List<ScreenAdd.FilesBean> filesMessage,
                             ArrayList<String> avLists, final String placeType, String placeSubType,
                             final String zglx, final String clcs, boolean jumpFactDetail) {
        // The bare paths go into the id lists before the copies below are extended, so
        // filesMessage and avLists entries never land in imageIds and the other id lists.
        imageIds.clear();
        otherFileIds.clear();
        videoIds.clear();
        audioIds.clear();
        imageIds.addAll(imagesLists);
        otherFileIds.addAll(docLists);
        videoIds.addAll(videoLists);
        audioIds.addAll(audioList);
        imagesLists = new ArrayList<>(imagesLists);
        docLists = new ArrayList<>(docLists);
        videoLists = new ArrayList<>(videoLists);
        audioList = new ArrayList<>(audioList);

        // avLists entries are uploaded along with the documents.
        if (avLists != null) {
            docLists.addAll(avLists);
        }

        // sort the existing files into image, video and audio lists by their extension
        if (filesMessage != null) {
            for (ScreenAdd.FilesBean filesBean : filesMessage) {
                String id = filesBean.getId();
                String fileType = FileUtils.getExtension(id);
                if (TextUtils.equals(fileType.toLowerCase(), "png") || TextUtils.equals(fileType.toLowerCase(), "jpg")
                        || TextUtils.equals(fileType.toLowerCase(), "gif") || TextUtils.equals(fileType.toLowerCase(), "webp")) {
                    imagesLists.add(id);
                } else if (TextUtils.equals(fileType.toLowerCase(), "mp4")
                        || TextUtils.equals(fileType.toLowerCase(), "3gp") || TextUtils.equals(fileType.toLowerCase(), "rmvb")
                        || TextUtils.equals(fileType.toLowerCase(), "avi") || TextUtils.equals(fileType.toLowerCase(), "mkv")
                        || TextUtils.equals(fileType.toLowerCase(), "dvd")) {
                    videoLists.add(id);
                } else if (TextUtils.equals(fileType.toLowerCase(), "amr")
                        || TextUtils.equals(fileType.toLowerCase(), "mp3")
                        || TextUtils.equals(fileType.toLowerCase(), "aac")
                        || TextUtils.equals(fileType.toLowerCase(), "wav")
                        || TextUtils.equals(fileType.toLowerCase(), "wma")) {
                    audioList.add(id);
                }
            }
        }

        // The dialog stays up until one of the response callbacks below closes it.
        activity.showMyDialog();
        // Computed once, before the upload starts, so location points recorded during the upload
        // are not sent.
        final List<List<Double>> orbit = buildCoordinates();
        if (isTaskDetail()) {
            // serialize reads the uploader field, which is assigned below before start() is
            // called. The ids argument is only logged.
            FileUploader.JsonSerializer fetcher = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> ids) {
                    for (String s : ids) {
                        Logger.log("-------------------->Json", s);
                    }
                    SubmitCheckResult submitCheckResult = new SubmitCheckResult();
                    submitCheckResult.setAddress(address);
                    submitCheckResult.setId(checkId);
                    submitCheckResult.setLevel(level);
                    submitCheckResult.setDescription(description);
                    submitCheckResult.setLat_long(latitude + "," + longitude);
                    submitCheckResult.setZglx(zglx);
                    submitCheckResult.setClcs(clcs);
                    submitCheckResult.setCoorSys("2");
                    submitCheckResult.setOrbitCoorSys("2");
                    submitCheckResult.setRiskLevel(riskLevel);

                    List<ScreenAdd.FilesBean> fileBeans = new ArrayList<>();
                    if (orbit != null) {
                        submitCheckResult.setOrbit(orbit);
                    }
                    // maps local file paths to the ids returned by the upload
                    Map<String, String> idMap = uploader.getIdMap();
                    // Every filesMessage entry is kept with its own code. If idMap has no entry
                    // for it, the bean gets a null id.
                    if (filesMessage != null) {
                        for (ScreenAdd.FilesBean filesBean : filesMessage) {
                            String id = idMap.get(filesBean.getId());
                            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
                            fileBean.setId(id);
                            fileBean.setCode(filesBean.getCode());
                            fileBeans.add(fileBean);
                        }
                    }
                    // Caller-supplied files are added only when the upload produced a non-empty
                    // id, each with an empty code. The final order is filesMessage, images, audio,
                    // video, then documents.
                    if (!imageIds.isEmpty()) {
                        for (String id : imageIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    if (!audioIds.isEmpty()) {
                        for (String id : audioIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }


                    if (!videoIds.isEmpty()) {
                        for (String id : videoIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    if (!otherFileIds.isEmpty()) {
                        for (String id : otherFileIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    submitCheckResult.setFiles(fileBeans);
                    // itemBeans is passed as it stands, so the caller must supply a List inside
                    // the Serializable.
                    submitCheckResult.setItems((List) itemBeans);
                    return JsonUtil.getInstance().toJson(submitCheckResult);
                }
            };

            ResponseCallBack<ScreenSuccessDetail> callback = new ResponseCallBack<ScreenSuccessDetail>(ScreenSuccessDetail.class) {
                @Override
                public void onResponse(com.zhy.http.okhttp.callback.Response<ScreenSuccessDetail> response, int id) {
                    // Only a success value of "1" counts as success; any other value shows a
                    // failure toast and leaves the activity open.
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        if (flag != null) {
                            if (flag.equals("TaskDetail")) {
                                ToastUtil2.show(activity, "排查成功");
                                // finishWithBroadcast is used only when flag is "TaskDetail"; the
                                // other branches just finish.
                                activity.finishWithBroadcast();
                            } else if (flag.equals("local")) {
                                ToastUtil2.show(activity, "新增成功");
                                activity.finish();
                            }
                        } else {
                            ToastUtil2.show(activity, "新增成功");
                            activity.finish();
                        }
                        // Runs after the finish call, using the detail from the response data.
                        if (jumpFactDetail) {
                            activity.openFactPage(response.getData().getDetail());
                        }
                    } else {
                        ToastUtil2.show(activity, "新增失败");
                    }
                    activity.closeMyDialog();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    activity.closeMyDialog();
                }
            };

            // The builder takes the copies extended above, not the caller's lists. start() uploads
            // them and then calls fetcher, which reads the uploader field, so the assignment must
            // come before start().
            uploader = new FileUploader.UploadBuilder("https://grid.example:8443/zhzlApp/check/submitCheckResult", fetcher, callback)
                    .setImagePaths(imagesLists)
                    .setVideoPaths(videoLists, null).setDocumentPaths(docLists)
                    .setAudioPaths(audioList)
                    .build();
            uploader.start();
        } else {
            // Create flow. Unlike the task-result payload, it has no task id and instead carries
            // the type, place and object fields, plus flag "1".
            FileUploader.JsonSerializer fetcher = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> ids) {
                    for (String s : ids) {
                        Logger.log("-------------------->Json", s);
                    }
                    ScreenAdd screenAdd = new ScreenAdd();
                    screenAdd.setAddress(address);
                    screenAdd.setLat_long(latitude + "," + longitude);
                    screenAdd.setLevel(level);
                    screenAdd.setType1(type1);
                    screenAdd.setType2(type2);
                    screenAdd.setTypeId(typeId);
                    screenAdd.setCheckPlaceId(objectId);
                    screenAdd.setCheckPlace(checkPlace);
                    screenAdd.setDescription(description);
                    screenAdd.setPlaceType(placeType);
                    screenAdd.setPlaceSubType(placeSubType);
                    screenAdd.setZglx(zglx);
                    screenAdd.setClcs(clcs);
                    screenAdd.setOrbitCoorSys("2");
                    screenAdd.setCoorSys("2");
                    // The same constant "2" is sent in all three coordinate-system fields.
                    screenAdd.setVisitCoorSys("2");
                    screenAdd.setRiskLevel(riskLevel);
                    screenAdd.setFlag("1");

                    List<ScreenAdd.FilesBean> fileBeans = new ArrayList<>();
                    if (orbit != null) {
                        screenAdd.setOrbit(orbit);
                    }
                    // maps local file paths to the ids returned by the upload
                    Map<String, String> idMap = uploader.getIdMap();
                    if (filesMessage != null) {
                        for (ScreenAdd.FilesBean filesBean : filesMessage) {
                            String id = idMap.get(filesBean.getId());
                            ScreenAdd.FilesBean fileBean = new ScreenAdd.FilesBean();
                            fileBean.setId(id);
                            fileBean.setCode(filesBean.getCode());
                            fileBeans.add(fileBean);
                        }
                    }
                    if (!imageIds.isEmpty()) {
                        for (String id : imageIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    if (!audioIds.isEmpty()) {
                        for (String id : audioIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    if (!videoIds.isEmpty()) {
                        for (String id : videoIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    if (!otherFileIds.isEmpty()) {
                        for (String id : otherFileIds) {
                            String idS = idMap.get(id);
                            if (!TextUtils.isEmpty(idS)) {
                                ScreenAdd.FilesBean filesBean = new ScreenAdd.FilesBean();
                                filesBean.setId(idS);
                                filesBean.setCode("");
                                fileBeans.add(filesBean);
                            }
                        }
                    }
                    screenAdd.setFiles(fileBeans);
                    screenAdd.setItems((List) itemBeans);
                    return JsonUtil.getInstance().toJson(screenAdd);
                }
            };

            ResponseCallBack<ScreenSuccessDetail> callback = new ResponseCallBack<ScreenSuccessDetail>(ScreenSuccessDetail.class) {
                @Override
                public void onResponse(Response<ScreenSuccessDetail> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {
                        if (flag != null) {
                            if (flag.equals("TaskDetail")) {
                                ToastUtil2.show(activity, "排查成功");
                                activity.finishWithBroadcast();
                            } else if (flag.equals("local")) {
                                ToastUtil2.show(activity, "新增成功");
                                activity.finish();
                            }
                        } else {
                            ToastUtil2.show(activity, "排查成功");
                            activity.finish();
                        }
                        if (jumpFactDetail) {
                            activity.openFactPage(response.getData().getDetail());
                        }
                    } else {
                        // Unlike the task flow, a server error message is shown when present, and
                        // the fixed text is used only when it is empty.
                        if (TextUtils.isEmpty(response.getErrMsg())) {
                            ToastUtil2.show(activity, "排查失败");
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
            };
            // Same upload sequence as the task branch, but sent to the create path.
            uploader = new FileUploader.UploadBuilder("https://grid.example:8443/zhzlApp/check/create", fetcher, callback)
                    .setImagePaths(imagesLists)
                    .setVideoPaths(videoLists, null).setDocumentPaths(docLists)
                    .setAudioPaths(audioList)
                    .build();
            uploader.start();
        }
    }


    /**
     * Loads the assigned task for checkId, fills the form from it, then resolves the check item
     * code by the type2 name and the object id by the place name.
     */
    private void loadTodoTaskDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", checkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success this dialog is left open, and loadCheckItems closes it when its own request
        // finishes. If isZhuanXiang is "1", loadCheckItems returns at once, so it is closed here.
        activity.showMyDialog();
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/todoTaskDetail")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<TodoTaskDetail>(TodoTaskDetail.class) {
                    @Override
                    public void onResponse(Response<TodoTaskDetail> response, int id) {
                        // Set only after both follow-up requests have been sent, so the dialog is
                        // closed here on a failed answer, on empty data, or when loadCheckItems
                        // will not run.
                        boolean waitsForItems = false;
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            TodoTaskDetail todoTaskDetail = response.getData();
                            if (todoTaskDetail != null) {
                                activity.fillFromTodoTask(todoTaskDetail);
                                loadCheckItems(todoTaskDetail.getType2());
                                findCheckIdByName(todoTaskDetail.getCheckPlace());
                                waitsForItems = !TextUtils.equals("1", zhuanXiangFlag);
                            }
                        }
                        if (!waitsForItems) {
                            activity.closeMyDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }
                });
    }


    /**
     * Requests the first ten rows (offset 0, limit 10) and picks the first row whose name equals
     * checkPlace exactly. A place outside those ten rows leaves the object id unset.
     */
    private void findCheckIdByName(final String checkPlace) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", "0");
            jsonObject.put("limit", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url("https://grid.example:8443/zhzlApp/check/firmlist")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack<CheckInfo>(CheckInfo.class) {
                    @Override
                    public void onResponse(Response<CheckInfo> response, int id) {
                        // Errors and non-success answers are silent; nothing is shown and no
                        // dialog is touched.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            CheckInfo checkInfo = response.getData();
                            if (checkInfo != null) {
                                for (int i = 0; i < checkInfo.getRows().size(); i++) {
                                    if (checkPlace.equals(checkInfo.getRows().get(i).getName())) {
                                        String objectId = checkInfo.getRows().get(i).getId();
                                        activity.setObjectId(objectId);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the "checkRiskLevel" domain values with a GET and hands them to the activity.
     * onActivityCreated skips this call when isZhuanXiang is "1".
     */
    public void loadRiskLevels() {
        OkHttpUtils.get()
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "checkRiskLevel")
                .build().execute(new ResponseCallBack<CheckRiskLevel>(CheckRiskLevel.class) {
            @Override
            public void onResponse(Response<CheckRiskLevel> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    CheckRiskLevel checkRiskLevel = response.getData();
                    if (checkRiskLevel != null) {
                        activity.setRiskLevels(checkRiskLevel.getCheckRiskLevel());
                    }
                }
            }
        });
    }
}
