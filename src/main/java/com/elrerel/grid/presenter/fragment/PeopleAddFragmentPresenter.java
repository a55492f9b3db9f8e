/*
 * Collects the data for a new visit record, uploads its attached photos, videos, voice clips and
 * item files, and posts the record to the visit-create endpoint. At creation it asks for location
 * and camera permissions for the fragment. Once they are granted, LocationHelper starts, and each
 * location fix stores the latitude and longitude strings used in the record and shows the address
 * on PeopleAddFragment. submitVisit builds the upload path lists and a FileUploader. The
 * uploader's JsonSerializer turns the returned file ids into the request body, and its complete
 * listener copies the returned file descriptions into uploadedFiles for the edit path. The
 * response callback then either returns an edited VisitDetail to PeopleAddActivity or finishes
 * with RESULT_OK.
 */
package com.elrerel.grid.presenter.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.FileDeal.FileCategoryBean;
import com.github.library.FileDeal.FilesBean;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.PeopleAddActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.PeopleAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.fragment.PeopleAddFragment;
import com.elrerel.grid.util.FileUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PeopleAddFragmentPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * A new uploader is built by each submitVisit call. The serializer reads its id map, so it
     * must be assigned before serialization runs.
     */
    FileUploader uploader;
    private PeopleAddActivity activity;
    private LocationHelper locationClient;
    /**
     * The latest fix as decimal strings. Both stay null until a fix arrives, in which case the
     * coordinate fields are built from "null".
     */
    private String latitude;
    private String longitude;

    private List<PeopleAdd.OrbitBean> orbitList;

    //最终上传的文件
    private List<FilesBean> uploadedFiles = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The cast requires the host to be a PeopleAddActivity; any other host throws
        // ClassCastException here.
        this.activity = (PeopleAddActivity) activity;
        Fragment findFragment = LifecycleDispatcher.findFragment(this);
        if (findFragment != null) {
            // This object is the permission callback, so the result arrives in onSucceed or
            // onFailed. On a denial location is never started.
            AndPermission.with(findFragment)
                    .requestCode(100)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.CAMERA
                    )
                    .callback(this)
                    .start();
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
        // Unregisters this presenter from the shared helper so fixes stop reaching a destroyed
        // screen; the helper itself is not stopped here.
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes and server-error fixes are dropped, so the previous coordinates stay in use.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
            return;
        }
        String address = bdLocation.getAddress().address;
        RecentHistory.setGlobalTime(System.currentTimeMillis());
        // Concatenating a double with "" gives its decimal text, for example 30.5 becomes "30.5".
        latitude = bdLocation.getLatitude() + "";
        longitude = bdLocation.getLongitude() + "";

        Fragment findFragment = LifecycleDispatcher.findFragment(this);
        if (findFragment != null) {
            PeopleAddFragment taskFragment = (PeopleAddFragment) findFragment;
            if (taskFragment.getActivity() != null && !taskFragment.getActivity().isFinishing()) {
                // The view update is posted to the UI thread whichever thread delivers the fix,
                // and only while the activity is still alive.
                taskFragment.getActivity().runOnUiThread(() -> {
                    taskFragment.showLocation(address, new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                });
            }
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

        orbitList = new ArrayList<>();
        //拿到权限后开始定位
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * Builds an orbit with a single point [0.0, 0.0], that is [[0.0, 0.0]], sent as the visit's
     * track.
     */
    private List<List<Double>> buildDefaultOrbit() {
        List<List<Double>> defaultOrbit = new ArrayList<>();
        List<Double> xy = new ArrayList<>();
        xy.add(0d);
        xy.add(0d);
        defaultOrbit.add(xy);
        return defaultOrbit;
    }


    /**
     * Shows the dialog, merges the file sources into upload lists and starts the upload; the
     * server call and the dialog closing happen in the callbacks. photos, videos, coverpaths and
     * voices must be non-null, because the ArrayList copy constructor throws on null.
     */
    public void submitVisit(boolean isEdit, String ill, final String peopleId, String peopleType, String peopleTypeId,
                            String time, String address, String content, String remark, ArrayList<String> photos,
                            ArrayList<String> videos, ArrayList<String> coverpaths, String matter, String localAddress,
                            ArrayList<String> voices, LatLng latLng, String cellLocation, String districtCode, String userCode, List<ItemsBeanX.ItemsBean> items, FileCategoryBean fileBeanX) {
        activity.showMyDialog();
        List orbit = buildDefaultOrbit();

        //在这组装本次上传请求中的图片与文件
        final List<String> pathImgs = new ArrayList<>(photos);
        // Copies are used so that adding the extra paths below does not change the caller's lists.
        final List<String> pathVideos = new ArrayList<>(videos);
        final List<String> coverPaths = new ArrayList<>(coverpaths);
        final List<String> pathVoices = new ArrayList<>(voices);
        final List<FilesBean> allFiles = new ArrayList<>();
        //分类
        if (items != null) {
            // Each item that has an attached file adds it to allFiles and adds its visit path to
            // the image uploads, so item files always travel as images.
            for (ItemsBeanX.ItemsBean itemsBean : items) {
                if (itemsBean.getFiles() != null) {
                    allFiles.add(itemsBean.getFiles());
                    pathImgs.add(itemsBean.getFiles().getVisitPath());
                }
            }
        }
        // For each category that is present, its FilesBeans go into allFiles and its paths go into
        // the matching upload list. Videos also add their cover paths, keeping pathVideos and
        // coverPaths in step.
        if (fileBeanX != null) {
            if (fileBeanX.getPhotos() != null) {
                allFiles.addAll(fileBeanX.getPhotos());
                pathImgs.addAll(fileBeanX.getPhotosPath());
            }
            if (fileBeanX.getVoices() != null) {
                allFiles.addAll(fileBeanX.getVoices());
                pathVoices.addAll(fileBeanX.getVoicePath());
            }
            if (fileBeanX.getVideos() != null) {
                allFiles.addAll(fileBeanX.getVideos());
                pathVideos.addAll(fileBeanX.getVideoPath());
                coverPaths.addAll(fileBeanX.getVideoCoverPath());
            }
        }

        // Runs after uploading with the returned ids. It builds the PeopleAdd body from the
        // captured arguments and the latest fix, and sets all three coordinate-system fields to
        // "2".
        FileUploader.JsonSerializer jsonSerializer = new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> uploadedFiles) {
                PeopleAdd people = new PeopleAdd();
                people.setContent(content);
                people.setCurAddress(localAddress);
                people.setLat_long(latitude + "," + longitude);//当前位置经纬度
                people.setEstimate(time);
                people.setMemo(remark);
                people.setPId(peopleId);
                people.setPType(peopleType);
                people.setVAddress(address);
                people.setVType(peopleTypeId);
                people.setPTypeIds(matter);
                people.setOrbit(orbit);
                people.setCoorSys("2");
                people.setVisitCoorSys("2");
                people.setOrbitCoorSys("2");
                people.setIllegal(ill);

                // The visit location prefers the chosen latLng and falls back to the current fix.
                if (latLng != null) {
                    people.setV_lat_long(latLng.latitude + "," + latLng.longitude);//地址
                } else {
                    people.setV_lat_long(latitude + "," + longitude);
                }

                //将uploadedFiles和allFiles对齐，用路径来比对
                if (uploadedFiles != null && uploadedFiles.size() > 0) {
                    List<FilesBean> filesBeans = new ArrayList<>();
                    Map<String, String> idMap = uploader.getIdMap();
                    for (FilesBean fileBean : allFiles) {
                        String fileId = idMap.get(fileBean.getVisitPath());
                        if (TextUtils.isEmpty(fileId)) {
                            continue;
                        }
                        FilesBean bean = new FilesBean();
                        bean.setId(fileId);
                        bean.setCode(fileBean.getCode());
                        filesBeans.add(bean);
                        // fileId is a String, so this removes by value, which keeps an id from
                        // being sent a second time without its code.
                        uploadedFiles.remove(fileId);
                    }
                    if (uploadedFiles.size() > 0) {
                        for (String fileId : uploadedFiles) {
                            FilesBean bean = new FilesBean();
                            bean.setId(fileId);
                            filesBeans.add(bean);
                        }
                    }
                    people.setFiles(filesBeans);
                }

                //组装
                List<ItemsBeanX> itemsBeenList = groupItems(items);
                people.setItems(itemsBeenList);

                return JsonUtil.getInstance().toJson(people);
            }
        };

        ResponseCallBack callback = new ResponseCallBack(VisitDetail.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleVisitResponse((Response<VisitDetail>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Runs the base error handling before closing the dialog.
                super.onError(call, e, id);
                activity.closeMyDialog();//关闭对话框
            }

            public void handleVisitResponse(Response<VisitDetail> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    ToastUtil2.show(activity, "新增成功");
                    // For an edit, the returned VisitDetail is overwritten with the submitted
                    // values before it is handed back to the activity.
                    if(isEdit){
                        VisitDetail visitDetail=response.getData();
                        visitDetail.setId(response.getData().getId());
                        visitDetail.setContent(content);
                        visitDetail.setCurAddress(localAddress);
                        visitDetail.setLat_long(latitude + "," + longitude);//当前位置经纬度
                        visitDetail.setEstimate(time);
                        visitDetail.setMemo(remark);
                        visitDetail.setPId(peopleId);
                        visitDetail.setPType(peopleType);
                        visitDetail.setVAddress(address);
                        visitDetail.setVType(peopleTypeId);
                        visitDetail.setPTypeIds(matter);
                        visitDetail.setOrbit(orbit);
                        visitDetail.setCoorSys("2");
                        visitDetail.setVisitCoorSys("2");
                        visitDetail.setOrbitCoorSys("2");
                        if (latLng != null) {
                            visitDetail.setV_lat_long(latLng.latitude + "," + latLng.longitude);//地址
                        } else {
                            visitDetail.setV_lat_long(latitude + "," + longitude);
                        }
                        // This is the field of FilesBeans filled by the complete listener, not the
                        // id list seen by the serializer.
                        visitDetail.setFiles(uploadedFiles);
                        activity.finishAndOpenFact(visitDetail);
                    }else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    // Shows the server's message when there is one, and a generic failure toast
                    // otherwise.
                    if (TextUtils.isEmpty(response.getErrMsg())) {
                        ToastUtil2.show(activity, "新增失败");
                    } else {
                        ToastUtil2.show(activity, response.getErrMsg());
                    }
                }
                // Closes the dialog after every response, whether it succeeded or not.
                activity.closeMyDialog();
            }
        };
        final String url = "https://grid-server.example:8443/zhzlApp/visit/create";
        uploader = new FileUploader.UploadBuilder(url, jsonSerializer, callback)
                .setImagePaths(pathImgs)
                .setVideoPaths(pathVideos, coverPaths)
                .setAudioPaths(pathVoices)
                .build();

        // Converts each UploadFile into a FilesBean, copying its thumbnail field by field when one
        // is present. A null or empty result returns early and leaves the previous list in place.
        uploader.setCompleteListener(uploadFiles -> {
            if (uploadFiles == null || uploadFiles.size() == 0) {
                return;
            }
            Log.d("PeopleAdd", "uploadFiles " + JsonUtil.getInstance().toJson(uploadFiles));
            // Cleared so that the list reflects only this upload and does not accumulate across
            // submissions.
            uploadedFiles.clear();
            for (int i = 0; i < uploadFiles.size(); i++) {
                FilesBean bean = new FilesBean();
                UploadFile file = uploadFiles.get(i);
                bean.setCategory(file.getCategory());
                bean.setFileName(file.getFileName());
                bean.setId(file.getId());
                bean.setVisitPath(file.getVisitPath());
                if (file.getThumbnail() != null) {
                    FilesBean.ThumbnailBean thumbnailBean = new FilesBean.ThumbnailBean();
                    thumbnailBean.setVisitPath(file.getThumbnail().getVisitPath());
                    thumbnailBean.setId(file.getThumbnail().getId());
                    thumbnailBean.setFileName(file.getThumbnail().getFileName());
                    thumbnailBean.setCategory(file.getThumbnail().getCategory());
                    bean.setThumbnail(thumbnailBean);
                }
                uploadedFiles.add(bean);
            }
        });

        //使用后删除
        uploader.setDeleteAfterUpload(true);
        // Starts only after the listener and the delete flag are set, so both take effect for this
        // run.
        uploader.start();
    }

    /**
     * Starts a new group at each item that has a non-empty parent code, using that code and the
     * item's title. Items without a parent code join the current group. For example, [A(parent P),
     * B, C(parent Q)] gives [P:[A,B], Q:[C]]. Null lists and lists of zero or one item return
     * null.
     */
    public List<ItemsBeanX> groupItems(List<ItemsBeanX.ItemsBean> nitems) {
        if (nitems != null && nitems.size() > 1) {
            //组装如果有子集，进行归纳
            List<ItemsBeanX> itemsBeanXList = new ArrayList<>();
            ItemsBeanX itemsBeanX = null;

            for (int i = 0; i < nitems.size(); i++) {
                //分类
                if (!TextUtils.isEmpty(nitems.get(i).getParentCode())) {
                    itemsBeanX = new ItemsBeanX();
                    itemsBeanX.setCode(nitems.get(i).getParentCode());
                    itemsBeanX.setText(nitems.get(i).getTitle());
                    itemsBeanX.setItems(new ArrayList<>());
                    itemsBeanXList.add(itemsBeanX);
                }
                itemsBeanX.getItems().add(nitems.get(i));
            }
            return itemsBeanXList;
        }
        return null;
    }

}
