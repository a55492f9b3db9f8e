/*
 * Drives the screen for adding or editing a safety check record. On creation it fetches the list
 * of check types and asks for location and camera permissions. When the launching intent carries
 * an id, it also loads that record for editing. Once permissions are granted, location fixes fill
 * in the address and coordinates and build a route that is broadcast to a map receiver. On submit,
 * uploadAndSubmit gathers the form's photos, voices and videos and uploads, through FileUploader,
 * only those without a server id, then serialises the record with the new ids and posts it. The
 * route lists, the location strings and the loaded detail are the state these steps share.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.util.ToastUtil2;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.SecretScreenAddActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.SecretScreenAdd;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.ScreenSuccessDetail;
import com.elrerel.grid.util.FileUploader;
import com.elrerel.place.bean.response.SafeCheckType;
import com.solrozo.map.CoordinateUtils;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the lifecycle callback for SecretScreenAddActivity and as the listener for both
 * location fixes and the permission result; most fields stay null until the step that fills them
 * has run.
 */
public class SecretScreenAddActivityPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {
    /**
     * Set in onActivityCreated; every other method dereferences it, so none of them may run before
     * that callback.
     */
    SecretScreenAddActivity screenActivity;
    /**
     * Created only in onSucceed; while it is null, onReceiveLocation still fills the address but
     * records no route.
     */
    public List<LatLng> routePoints;
    /**
     * Copy of routePoints taken each time the route is broadcast; buildOrbit reads it before the
     * live list.
     */
    public List<LatLng> savedRoutePoints;
    private LocationHelper mLocationHelper;
    /**
     * These three are filled together from the first fix that has a non-empty address and are not
     * changed after that, because the update runs only while any of them is empty; on submit they
     * become the address and the "lat,long" string.
     */
    private String latitudeText;
    private String longitudeText;
    private String addressText;
    /**
     * Kept as a field so the serializer callback can read the uploader's id map after the uploads
     * finish.
     */
    private FileUploader uploader;
    /**
     * Taken from the intent extra "id"; a non-empty value means an existing record is being
     * edited.
     */
    private String checkId;
    /**
     * Set only by a successful loadDetail; when it is non-null, uploadAndSubmit puts the loaded
     * orbit before the new points.
     */
    private CheckDetail checkDetail;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires this handler to be registered only for SecretScreenAddActivity.
        screenActivity = (SecretScreenAddActivity) activity;
        loadSafeCheckTypes();
        // The result arrives in onSucceed or onFailed, and only onSucceed starts location updates,
        // so without these permissions no address or route is ever collected.
        AndPermission.with(screenActivity)
                .requestCode(100)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA")
                .callback(this)
                .start();
        checkId = activity.getIntent().getStringExtra("id");
        // An empty or absent id means a new record, so no detail request is made.
        if (!TextUtils.isEmpty(checkId)) {
            loadDetail();
        }
    }

    /**
     * Handles each location fix: it sets the location text once, then grows the route and
     * broadcasts it.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 167: server-side location failure
        if (location == null
                || location.getLocType() == 167) {
            return;
        }
        // The time is stored through RecentHistory for every fix that passes the failure check,
        // before the address is looked at.
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        if (location != null && location.getAddress() != null
                && !TextUtils.isEmpty(location.getAddress().address)) {
            if (TextUtils.isEmpty(addressText) || TextUtils.isEmpty(latitudeText)
                    || TextUtils.isEmpty(longitudeText)) {
                String address = location.getAddress().address;
                latitudeText = "" + location.getLatitude();
                longitudeText = "" + location.getLongitude();
                screenActivity.setLocation(address);
                addressText = address;
            }
        } else {
            // A fix without an address is also kept out of the route.
            return;
        }
        // routePoints is still null if permissions have not been granted yet.
        if (routePoints == null) {
            return;
        }
        try {
            LatLng l = new LatLng(Double.parseDouble(location.getLatitude() + ""), Double.parseDouble(location.getLongitude() + ""));
            // The first two fixes are always kept. After that, a fix is kept only when
            // DistanceUtil.getDistance puts it at least 25 from the last kept point. For example,
            // a fix 10 from the last point is dropped, while one 30 away is added and broadcast.
            if (routePoints.size() < 2) {
                routePoints.add(l);
                sendLocationBroadcast();
            } else if (routePoints.size() >= 2 && DistanceUtil.getDistance(routePoints.get(routePoints.size() - 1), l) >= 25) {
                routePoints.add(l);
                sendLocationBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole route, not just the newest point, and setPackage limits delivery to this
     * app's own package.
     */
    public void sendLocationBroadcast() {
        Intent intent = new Intent("secret_map_data_receiver");
        intent.setPackage(screenActivity.getPackageName());
        intent = putRoutePoints(intent);
        screenActivity.sendBroadcast(intent);
    }


    /**
     * As a side effect, takes a snapshot of the route into savedRoutePoints, then puts the live
     * list under the key "list" inside a bundle stored as the "bundle" extra.
     */
    public Intent putRoutePoints(Intent intent) {
        Bundle bundle = new Bundle();
        savedRoutePoints = new ArrayList<>(routePoints);
        // The cast holds because onSucceed creates routePoints as an ArrayList.
        bundle.putParcelableArrayList("list", (ArrayList<LatLng>) routePoints);
        intent.putExtra("bundle", bundle);
        return intent;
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
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Detaches this listener from the shared LocationHelper; the null check covers the case where
     * permissions were never granted and the helper was never fetched.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mLocationHelper != null){
            mLocationHelper.removeListener(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Starts a fresh route and registers for fixes; the list exists before addListener, so points
     * can be recorded from the very first fix.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        routePoints = new ArrayList<>();
        mLocationHelper = LocationHelper.getInstance(BaseApp.getInstance());
        mLocationHelper.addListener(this);
        mLocationHelper.start();
    }

    /**
     * Denied permissions leave routePoints and mLocationHelper null, and nothing else reacts to
     * the denial.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * Fetches the safeCheckType domain list and hands it to the activity as SafeCheckType
     * text/value pairs, in server order; failures are only printed.
     */
    private void loadSafeCheckTypes(){
        OkHttpUtils
                .get()
                .url("https://grid.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames","safeCheckType")
                .build()
                .execute(new Callback() {

                    // Acts only when success is "1", in which case the data map is expected to
                    // hold a list under the safeCheckType key.
                    private void handleDomainResponse(DomainName data, int id) {
                        if(data!=null&& TextUtils.equals(data.getSuccess(),"1")){
                            Map<String, List<DomainName.Item>> dataMap = data.getData();
                            List<SafeCheckType> safeCheckTypes = new ArrayList<>();
                            for(int i = 0;i<dataMap.get("safeCheckType").size();i++){
                                SafeCheckType safeCheckType = new SafeCheckType();
                                DomainName.Item item = dataMap.get("safeCheckType").get(i);
                                safeCheckType.setText(item.getText());
                                safeCheckType.setValue(item.getValue());
                                safeCheckTypes.add(safeCheckType);
                            }
                            screenActivity.setSafeCheckTypes(safeCheckTypes);
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleDomainResponse((DomainName) response, id);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return parseResponse(response,id);
                    }

                    // Parses the raw body into a DomainName, which onResponse then casts.
                    private DomainName parseResponse(Response response, int id) throws Exception {
                        return JsonUtil.getInstance().fromJson(response.body().string(), DomainName.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * mPhotoIds maps a local visit path to a server id for files that are already uploaded. When
     * openDetailPageAfterSuccess is true, the detail page for the created record is opened after a
     * successful save.
     */
    public void uploadAndSubmit(final SecretScreenAdd secretScreenAdd,FileCategoryBean screenFile,FileCategoryBean fixFile,HashMap<String,String> mPhotoIds,boolean openDetailPageAfterSuccess) {
        // These lists hold every file, uploaded or not, because serialize walks them again to
        // build the final file list.
        final List<FilesBean> photos = new ArrayList<>();
        final List<FilesBean> videos = new ArrayList<>();
        final List<FilesBean> voices = new ArrayList<>();

        // When editing, new route points are appended to a copy of the loaded detail's orbit, so
        // the submitted orbit is old points then new ones. With no points the orbit field is left
        // untouched.
        final List<List<Double>> orbit = buildOrbit();
        if (orbit != null) {
            if(checkDetail!=null){
                List<List<Double>> mergedOrbit = new ArrayList<>(checkDetail.getOrbit());
                mergedOrbit.addAll(orbit);
                secretScreenAdd.setOrbit(mergedOrbit);
            }else{
                secretScreenAdd.setOrbit(orbit);
            }
        }
        // Order of collection: screen files first, then fix files, then each item's files; every
        // item file is counted as a photo.
        if(screenFile!=null) {
            if (screenFile.getPhotos() != null) {
                photos.addAll(screenFile.getPhotos());
            }
            if (screenFile.getVoices() != null) {
                voices.addAll(screenFile.getVoices());
            }
            if (screenFile.getVideos() != null) {
                videos.addAll(screenFile.getVideos());
            }
        }
        if(fixFile!=null) {
            if (fixFile.getPhotos() != null) {
                photos.addAll(fixFile.getPhotos());
            }
            if (fixFile.getVoices() != null) {
                voices.addAll(fixFile.getVoices());
            }
            if (fixFile.getVideos() != null) {
                videos.addAll(fixFile.getVideos());
            }
        }
        if(secretScreenAdd.getItems()!=null){
            for(ItemsBeanX.ItemsBean itemsBean:secretScreenAdd.getItems()){
                if(itemsBean.getAnfangFiles()!=null&&itemsBean.getAnfangFiles().size()>0){
                    photos.addAll(itemsBean.getAnfangFiles());
                }
            }
        }
        // filterUnuploaded also writes known ids from mPhotoIds onto the FilesBean objects. For
        // example, a photo with no id whose path maps to an id gains that id, is not uploaded
        // again, and is sent as is by serialize.
        final List<FilesBean> uploadPhoto = filterUnuploaded(photos,mPhotoIds);
        final List<FilesBean> uploadVideo = filterUnuploaded(videos,mPhotoIds);
        final List<FilesBean> uploadVoice = filterUnuploaded(voices,mPhotoIds);

        Log.e("tracer", " uploadPhoto is  " + uploadPhoto.toString());

        // Closed again in handleResponse or onError of the submit callback.
        screenActivity.showMyDialog();

        uploader = new FileUploader.UploadBuilder("https://grid.example:8443/zhzlApp/anfang/anfangCheck/create", new FileUploader.JsonSerializer() {
            // Builds the request body once the uploads are done. The location fields are filled
            // here. Each file that already has an id is sent unchanged. A file without an id is
            // replaced by a new FilesBean that holds only the uploaded id, looked up by its visit
            // path, and its code; if no id was recorded for it, the file is left out.
            @Override
            public String serialize(List<String> idFileList) {
                Log.e("tracer", " idFileList is  " + idFileList.toString());
                secretScreenAdd.setAddress(addressText);
                secretScreenAdd.setLat_long(latitudeText + "," + longitudeText);
                List<FilesBean> filesBeanList = new ArrayList<>();
                Map<String,String> localPathIdMap = uploader.getIdMap();
                for(FilesBean photo:photos){
                    if(!TextUtils.isEmpty(photo.getId())){
                        filesBeanList.add(photo);
                    } else {
                        String id = localPathIdMap.get(photo.getVisitPath());
                        if(TextUtils.isEmpty(id)){
                            continue;
                        }
                        FilesBean photo2 = new FilesBean();
                        photo2.setId(id);
                        photo2.setCode(photo.getCode());
                        filesBeanList.add(photo2);
                    }
                }
                // Voices and then videos follow the same rule, so the files list is ordered
                // photos, voices, videos.
                for(FilesBean voice:voices){
                    if(!TextUtils.isEmpty(voice.getId())){
                        filesBeanList.add(voice);
                    } else {
                        String id = localPathIdMap.get(voice.getVisitPath());
                        if(TextUtils.isEmpty(id)){
                            continue;
                        }
                        FilesBean voice2 = new FilesBean();
                        voice2.setId(id);
                        voice2.setCode(voice.getCode());
                        filesBeanList.add(voice2);
                    }
                }
                for(FilesBean video:videos){
                    if(!TextUtils.isEmpty(video.getId())){
                        filesBeanList.add(video);
                    } else {
                        String id = localPathIdMap.get(video.getVisitPath());
                        if(TextUtils.isEmpty(id)){
                            continue;
                        }
                        FilesBean video2 = new FilesBean();
                        video2.setId(id);
                        video2.setCode(video.getCode());
                        filesBeanList.add(video2);
                    }
                }
                secretScreenAdd.setFiles(filesBeanList);
                return JsonUtil.getInstance().toJson(secretScreenAdd);
            }
        }, new ResponseCallBack(ScreenSuccessDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((com.zhy.http.okhttp.callback.Response<ScreenSuccessDetail>) response, id);
            }

            // Status "1" marks a draft save and only changes the toast text. Either way the
            // activity finishes, and when asked, the detail page is opened with the returned
            // detail.
            private void handleResponse(com.zhy.http.okhttp.callback.Response<ScreenSuccessDetail> screenSuccessDetailResponse, int id) {
                if(TextUtils.equals(screenSuccessDetailResponse.getSuccess(),"1")) {
                    if(TextUtils.equals(secretScreenAdd.getStatus(), "1")){
                        ToastUtil2.showToast(screenActivity,"草稿保存成功");
                        screenActivity.finish();
                    }else{
                        ToastUtil2.showToast(screenActivity,"提交成功");
                        screenActivity.finish();
                    }
                    if(openDetailPageAfterSuccess){
                        screenActivity.openFactActivity(screenSuccessDetailResponse.getData().getDetail());
                    }

                }else if(TextUtils.isEmpty(screenSuccessDetailResponse.getErrMsg())) {
                    ToastUtil2.showToast(screenActivity,"排查失败");
                }
                else{
                    ToastUtil2.showToast(screenActivity,screenSuccessDetailResponse.getErrMsg());
                }
                // Runs on every branch, so the dialog opened before the upload is always closed.
                screenActivity.closeMyDialog();
            }

            @Override
            public com.zhy.http.okhttp.callback.Response<ScreenSuccessDetail> parseNetworkResponse(Response response, int id) throws Exception {
                // This Gson skips every field named items at any depth, so no item lists in the
                // response are deserialised.
                Gson mGson = new GsonBuilder()
                        .setExclusionStrategies(new ExclusionStrategy() {

                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                //跳过字段名为"items"的字段，不反序列化
                                return f.getName().equals("items");
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();

                // The TypeToken keeps the generic argument that Gson needs to build the
                // ScreenSuccessDetail inside Response.
                Type type = new TypeToken<com.zhy.http.okhttp.callback.Response<ScreenSuccessDetail>>() {
                }.getType();
                return mGson.fromJson(response.body().string(), type);
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On a network failure the dialog is closed; this method adds no toast of its own
                // beyond what the base onError does.
                screenActivity.closeMyDialog();
            }
        }).setImagePaths(collectVisitPaths(uploadPhoto)).setVideoPaths(collectVisitPaths(uploadVideo), collectThumbnailPaths(uploadVideo)).setAudioPaths(collectVisitPaths(uploadVoice)).build();
        // Uploads only the image, video (with thumbnail) and audio paths of files still lacking
        // ids; the serializer and the response callback above then finish the submit.
        uploader.start();
    }

    /**
     * Posts the id as JSON, converts the returned coordinates, merges the item groups into one,
     * stores the result and fills the form.
     */
    public void loadDetail(){
        JSONObject params = new JSONObject();
        try {
            params.put("id", checkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        screenActivity.showMyDialog();
        OkHttpUtils
                .postString()
                .url("https://grid.example:8443/zhzlApp/anfang/anfangCheck/detail")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(CheckDetail.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((com.zhy.http.okhttp.callback.Response<CheckDetail>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        screenActivity.closeMyDialog();
                        ToastUtil2.showToast(screenActivity,e.toString());
                    }

                    private void handleResponse(com.zhy.http.okhttp.callback.Response<CheckDetail> response, int id) {
                        // A failed response or null data only closes the dialog, so checkDetail
                        // stays null and a later submit does not merge orbits.
                        if(TextUtils.equals(response.getSuccess(),"1")){
                            CheckDetail checkDetail = response.getData();
                            if (checkDetail != null ) {
                            // The point is converted from coorSys and the route from orbitCoorSys;
                            // afterwards only coorSys is set to "2", and orbitCoorSys keeps its
                            // old value.
                            checkDetail.setLat_long(CoordinateUtils.convertCoordinateString(checkDetail.getCoorSys(),checkDetail.getLat_long()));
                            checkDetail.setOrbit(CoordinateUtils.convertCoordinateList(checkDetail.getOrbitCoorSys(),checkDetail.getOrbit()));
                            checkDetail.setCoorSys("2");
                                List<ItemsBeanX> allFiles = new ArrayList<>();
                                if (checkDetail.getItems() != null) {
                                    for(int i =0;i<checkDetail.getItems().size();i++){
                                        // Keeps only groups that have a code and at least one
                                        // item.
                                        if (!TextUtils.isEmpty(checkDetail.getItems().get(i).getCode()) && checkDetail.getItems().get(i).getItems() != null &&
                                                checkDetail.getItems().get(i).getItems().size() > 0) {
                                            allFiles.add(checkDetail.getItems().get(i));
                                        }
                                    }
                                }
                                checkDetail.setItems(mergeItems(allFiles));
                                // Stored before the form is filled, so uploadAndSubmit later puts
                                // this orbit before the new points.
                                SecretScreenAddActivityPresenter.this.checkDetail = checkDetail;
                                screenActivity.fillFromDetail(checkDetail);
                            }
                        }
                        screenActivity.closeMyDialog();
                    }
                });
    }

    /**
     * Collapses several groups into the first one. Each group's first item gets its group text as
     * title, then the later groups' items and files are appended to the first group, which is
     * returned alone. For example, groups A[a1,a2] and B[b1] become A[a1 titled A, a2, b1 titled
     * B]. A list of zero or one group comes back unchanged, and the input list itself is modified.
     */
    public List<ItemsBeanX> mergeItems(List<ItemsBeanX> allFiles){
        if (null != allFiles){
            if(allFiles.size() > 1)
            {
                //提交详情每个大项会有 title,需求提交详情相同类数据,显示一个title 所以先给第一个赋值 title
                allFiles.get(0).getItems().get(0).setTitle(allFiles.get(0).getText());
                for(int i = 1; i< allFiles.size(); i++){
                    //在第 一个元素之后的按上面方式循环相加就好.
                    allFiles.get(i).getItems().get(0).setTitle(allFiles.get(i).getText());
                    if(allFiles.get(i).getItems()!= null) {
                        allFiles.get(0).getItems().addAll(allFiles.get(i).getItems()) ;
                    }
                    if(allFiles.get(i).getFilesBeen() != null)
                    {
                        // Requires the first group's file list to be non-null whenever a later
                        // group has files.
                        allFiles.get(0).getFilesBeen().addAll(allFiles.get(i).getFilesBeen());
                    }
                }
                ItemsBeanX itemsBeanX = allFiles.get(0);
                allFiles.clear();
                allFiles.add(itemsBeanX);
            }
        }

        return allFiles;
    }

    /**
     * Turns the route into [latitude, longitude] pairs, using the broadcast snapshot when it is
     * non-empty and otherwise the live list; it returns null when both are null or empty, which
     * uploadAndSubmit treats as "leave the orbit unset".
     */
    private List<List<Double>> buildOrbit() {
        if (savedRoutePoints != null && savedRoutePoints.size() > 0) {
            List<List<Double>> data = new ArrayList<>();
            for (int i = 0; i < savedRoutePoints.size(); i++) {
                List<Double> entity = new ArrayList<>();
                entity.add(savedRoutePoints.get(i).latitude);
                entity.add(savedRoutePoints.get(i).longitude);
                data.add(entity);
            }
            return data;
        }else if(routePoints!=null&&routePoints.size()>0){
            List<List<Double>> data = new ArrayList<>();
            for (int i = 0; i < routePoints.size(); i++) {
                List<Double> entity = new ArrayList<>();
                entity.add(routePoints.get(i).latitude);
                entity.add(routePoints.get(i).longitude);
                data.add(entity);
            }
            return data;
        }
        return null;
    }

    /**
     * Applies ids from uploadedPhotos by visit path directly onto the given objects, then returns
     * those that still have no id. With a null map, the filtering uses only the ids the files
     * already had.
     */
    public List<FilesBean> filterUnuploaded(List<FilesBean> origins, HashMap<String,String> uploadedPhotos) {
        List<FilesBean> filtered = new ArrayList<>();
        for (FilesBean origin : origins) {
            if(uploadedPhotos!=null){
                String id = uploadedPhotos.get(origin.getVisitPath());
                if(!TextUtils.isEmpty(id)){
                    origin.setId(id);
                }
            }
            if (TextUtils.isEmpty(origin.getId())) {
                filtered.add(origin);
            }
        }
        return filtered;
    }


    /**
     * One path per file, in input order, null paths included.
     */
    public List<String> collectVisitPaths(List<FilesBean> files) {
        List<String> paths = new ArrayList<>();
        for (FilesBean file : files) {
            paths.add(file.getVisitPath());
        }
        return paths;
    }

    /**
     * Videos without a thumbnail are skipped, so this list can be shorter than the list of video
     * paths.
     */
    public  List<String> collectThumbnailPaths(List<FilesBean> files) {
        List<String> paths = new ArrayList<>();
        for (FilesBean file : files) {
            if (file.getThumbnail() != null) {
                paths.add(file.getThumbnail().getVisitPath());
            }
        }
        return paths;
    }
}
