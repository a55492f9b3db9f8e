/*
 * Drives the event-report screen hosted by FactActivity. When the activity is created it requests
 * location, camera and audio permissions, follows the device location through the Baidu location
 * SDK, and builds and sends the event report. onActivityCreated keeps the hosting activity and
 * uses its intent extras to decide whether this is a brand-new event. Each location fix then fills
 * reportLat/reportLng, pushes the address and coordinates to the FactFragment and, for a new
 * event, looks up the owning grid once. submitEventReport chooses a report shape from whichever
 * source object was set, uploads the media through FileUploader and serializes an EventReport once
 * the file ids are known. The source setters and the event-location setters must run before
 * submitting, because the serializers read those fields when they run. recognizeCard reuses the
 * same uploader to post images for OCR.
 */
package com.elrerel.grid.presenter.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.BelongGrid;
import com.elrerel.commonlib.util.CoordinateUtils;
import com.elrerel.commonlib.util.RecentHistory;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.request.EventAdd;
import com.elrerel.grid.bean.request.EventReport;
import com.elrerel.grid.bean.response.CheckDetail;
import com.elrerel.grid.bean.response.FactResult;
import com.elrerel.grid.bean.response.OrcCard;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.bean.response.TurnToEvent;
import com.elrerel.grid.bean.response.TurnToEventOther;
import com.elrerel.grid.bean.response.TurnToEventSjPlace;
import com.elrerel.grid.bean.response.VisitDetail;
import com.elrerel.grid.data.EventAddCache;
import com.elrerel.grid.fragment.FactFragment;
import com.elrerel.grid.util.FileUploader;
import com.solrozo.map.LocationHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter attached through LifecycleHandler, so lifecycle callbacks and
 * LifecycleDispatcher.findFragment(this) link it to its activity and fragment. It also serves as
 * the location listener and as the permission callback for the request started in
 * onActivityCreated.
 */
public class FaceFragmentPresenter extends LifecycleHandler implements BDLocationListener, PermissionListener {

    /**
     * 事件上报入口Activity
     */
    private Activity activity;
    /**
     * Same object as activity, but only when the host is a FactActivity. submitEventReport calls
     * showMyDialog on it without a check, so a report can only be submitted after
     * onActivityCreated ran with a FactActivity host.
     */
    private FactActivity factActivity;

    /**
     * Source of a report converted from another record. submitEventReport tests the sources in a
     * fixed order: turnToEventOther, turnToEventSjPlace, turnToEvent, checkDetail, then
     * visitDetail. The first non-null one decides the branch, so setting two of them quietly
     * ignores the later one.
     */
    private TurnToEvent turnToEvent;
    //从其他模块转上报
    private TurnToEventOther turnToEventOther;
    //从事件收集点转上报
    private TurnToEventSjPlace turnToEventSjPlace;
    //从巡查上报
    private CheckDetail checkDetail;
    //从走访上报
    private VisitDetail visitDetail;

    /**
     * Set to true only in onActivityCreated, when the intent carries none of the pos, createEvent,
     * checkDetail or visitDetail extras. It gates the automatic grid lookup on the first location
     * fix.
     */
    private boolean isNewEvent = false;
    /**
     * Manual event location. If eventLat, eventLng and eventAddress are all empty, the source
     * branches use the source object's location. If any one is non-empty, all three are sent as
     * they stand. For example, setEventLat("30.1") alone sends address "" and lng "".
     */
    private String eventLat = "";
    private String eventLng = "";
    private String eventAddress = "";
    /**
     * Copied into every report shape unchanged. It stays "" unless setPetitionType is called
     * first.
     */
    private String petitionType = "";
    /**
     * Cleared on the first fix that triggers fetchBelongGrid, so the grid lookup happens at most
     * once per presenter, even though fixes keep arriving.
     */
    private boolean needLocate = true;

    public void setTurnToEvent(TurnToEvent turnToEvent) {
        this.turnToEvent = turnToEvent;
    }

    public void setTurnToEventOther(TurnToEventOther turnToEventOther) {
        this.turnToEventOther = turnToEventOther;
    }

    public void setTurnToEventSjPlace(TurnToEventSjPlace turnToEventSjPlace) {
        this.turnToEventSjPlace = turnToEventSjPlace;
    }

    public void setCheckDetail(CheckDetail checkDetail) {
        this.checkDetail = checkDetail;
    }

    public void setVisitDetail(VisitDetail visitDetail) {
        this.visitDetail = visitDetail;
    }

    /**
     * Stored only. It takes effect when a serializer later runs, so it must be called before
     * submitEventReport's upload completes. It is not re-read per fix.
     */
    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public void setEventLng(String eventLng) {
        this.eventLng = eventLng;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public void setPetitionType(String petitionType) {
        this.petitionType = petitionType;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Sets up state in this order: keep the host, classify the event as new or not from the
     * intent, then start the permission request. Location only starts once onSucceed grants the
     * permissions.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if(activity instanceof FactActivity){
            factActivity = (FactActivity) activity;
        }
        // The local checkDetail and visitDetail here are read only to classify the event. They do
        // not set the fields of the same name; those come only from their setters.
        if(factActivity!=null&&factActivity.getIntent()!=null){
            String pos =factActivity.getIntent().getStringExtra("pos");
            String createEvent =factActivity.getIntent().getStringExtra("createEvent");
            CheckDetail checkDetail = (CheckDetail) factActivity.getIntent().getSerializableExtra("checkDetail");
            VisitDetail visitDetail = (VisitDetail) factActivity.getIntent().getSerializableExtra("visitDetail");
            if(TextUtils.isEmpty(pos)&&TextUtils.isEmpty(createEvent)&&checkDetail==null&&visitDetail==null){
                isNewEvent=true;
            }
        }
        // Permissions are requested through the fragment found for this presenter. With no
        // fragment attached, nothing is requested, so location never starts and the report
        // coordinates stay null.
        Fragment fragment = LifecycleDispatcher.findFragment(this);
        if(fragment!=null) {
            // Request code 100 asks for fine and coarse location, camera and microphone in one
            // prompt. The result comes back to onSucceed or onFailed on this object.
            AndPermission.with(fragment)
                    .requestCode(100)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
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

    /**
     * Unregisters only this presenter from the LocationHelper instance obtained in onSucceed,
     * leaving any other listeners in place. The null check covers the case where permission was
     * never granted.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (locationClient != null) {
            locationClient.removeListener(this);
        }
    }

    /**
     * Obtained and started only in onSucceed. It stays null when permissions are denied or the
     * request never ran.
     */
    private LocationHelper locationClient;

    /**
     * Handles every location fix from the helper. Fixes that are null or typed TypeServerError are
     * dropped completely, so the report coordinates keep their previous values.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
            String address = bdLocation.getAddress().address;
            double latitude = bdLocation.getLatitude();
            // Stored as decimal text through string concatenation, e.g. 30.52 becomes "30.52". The
            // same strings go to the fragment, the grid lookup, and the reportLat/reportLng of
            // later reports.
            reportLat=latitude + "";
            double longitude = bdLocation.getLongitude();
            reportLng=longitude + "";
            // Records the time of this accepted fix in RecentHistory's global timestamp.
            RecentHistory.setGlobalTime(System.currentTimeMillis());
            Fragment fragment = LifecycleDispatcher.findFragment(this);

            // Without an attached fragment, the fix still updates reportLat/reportLng, but the UI
            // is not refreshed and the grid lookup is not triggered.
            if(fragment!=null){
                ((FactFragment)fragment).setAddressAndCoords(address,reportLat,reportLng);
                // Only for a new event and only on the first qualifying fix. needLocate is cleared
                // before the request, so later fixes do not start a second lookup.
                if(needLocate&&isNewEvent){
                    needLocate = false;
                    fetchBelongGrid(reportLat,reportLng);
                }
            }
        }
    }

    /**
     * Runs only after the permissions are granted. It fetches the shared LocationHelper with the
     * application context, registers this presenter and starts updates.
     */
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        locationClient = LocationHelper.getInstance(BaseApp.getInstance());
        locationClient.addListener(this);
        locationClient.start();
    }

    /**
     * Nothing happens on denial: no location updates start, so reportLat and reportLng remain null
     * and the grid is never looked up automatically.
     */
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * Device position when the report is made. It stays null until the first accepted fix and is
     * sent as reportLat/reportLng in every branch except the collection-point one.
     */
    private String reportLat;
    private String reportLng;

    /**
     * Shows the progress dialog and then sends exactly one report. The branch depends on the first
     * non-null source field in priority order; with no source set, the
     * placeLat/placeLng/placeAddress arguments give the event location. Every branch builds a
     * serializer that runs once the uploader has file ids, a callback that closes the dialog, and
     * an uploader over the same report URL. Some arguments are ignored by some branches; for
     * example, the description is replaced by the source's own text in the other, collection-point
     * and visit branches.
     */
    public void submitEventReport(final String dealType, final String reportAddress, final String eventType, final String description, final String happenTime, final String scale, final String involveNumber, final ArrayList<String> imageList, final ArrayList<String> videoList, final ArrayList<String> videoCoverList, final ArrayList<String> amrList, final List<EventReport.InvolvedOrg> involvedOrgs, final List<EventReport.InvolvedUser> involvedUsers, final String placeLng, final String placeLat, final String placeAddress, final String eventAddId, final List<EventReport.InvolvedPlace> iplaces) {
        factActivity.showMyDialog();
        // Branch for reports converted from another module. The description comes from
        // turnToEventOther.getDesc(), not from the description argument.
        if(turnToEventOther !=null) {

            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    // Built when serialize is called, so it reads eventLat, eventLng,
                    // eventAddress, petitionType, reportLat and reportLng as they are at upload
                    // time, not at submission time.
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);
                    if (TextUtils.isEmpty(eventLat)&&TextUtils.isEmpty(eventLng)&&TextUtils.isEmpty(eventAddress)) {
                        eventReport.setEventAddress(turnToEventOther.getEventAddress());
                        // Source coordinates tagged with system "1" are converted with
                        // convertGpsToBaidu before sending. Any other tag is sent as is. Either
                        // way, coorSys is then labelled "2" for the whole report.
                        if (TextUtils.equals(turnToEventOther.getCoorSys(), "1")) {
                            LatLng latLngBaidu = CoordinateUtils.convertGpsToBaidu(turnToEventOther.getEventLat(), turnToEventOther.getEventLng());
                            eventReport.setEventLat(latLngBaidu.latitude+"");
                            eventReport.setEventLng(latLngBaidu.longitude+"");
                        } else {
                            eventReport.setEventLat(turnToEventOther.getEventLat()+"");
                            eventReport.setEventLng(turnToEventOther.getEventLng()+"");
                        }
                    } else {
                        eventReport.setEventAddress(eventAddress);
                        eventReport.setEventLat(eventLat);
                        eventReport.setEventLng(eventLng);
                    }

                    // The report address comes from the argument, while the report coordinates
                    // come from the latest location fix. The two can differ if the fragment's
                    // address was edited.
                    eventReport.setReportAddress(reportAddress);
                    eventReport.setReportLat(reportLat);
                    eventReport.setReportLng(reportLng);
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    eventReport.setDescription(turnToEventOther.getDesc());
                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setInvolvedPlaces(iplaces);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            // Parses the server reply as FactResult. onError only closes the dialog, so a failed
            // request leaves the screen open with no message.
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    // A success value of "1" with a valid result shows a toast and closes the
                    // screen. "1" with an invalid or missing result, or any value other than "1"
                    // and "0", only closes the dialog.
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            if (activity != null) {
                                ToastUtil2.show(activity, "上报成功");
                            }
                            // A converted report returns the new event id to the caller as
                            // RESULT_OK with extra "id" before finishing.
                            if(turnToEventOther !=null&& activity !=null){
                                Intent intent = new Intent();
                                intent.putExtra("id",data.getId());
                                factActivity.setResult(Activity.RESULT_OK,intent);
                                factActivity.finish();
                            }else {
                                if (factActivity != null) {
                                    factActivity.onBackPressed();
                                    factActivity.finish();
                                }
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    // Reached on every parsed reply, whatever the outcome, so the dialog opened at
                    // the start of submitEventReport is always dismissed here.
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            // Images are always passed. Video is added only when the first video path is non-null,
            // and audio only when the first audio path is non-null and non-empty, so a list whose
            // first entry is empty is skipped as a whole.
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            // deleteAfterUpload is switched on for the media of this report before build().start()
            // sends the upload.
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }else if(turnToEventSjPlace !=null){
            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);
                    if (TextUtils.isEmpty(eventLat)&&TextUtils.isEmpty(eventLng)&&TextUtils.isEmpty(eventAddress)) {
                        eventReport.setEventAddress(turnToEventSjPlace.getEventAddress());
                        if (TextUtils.equals(turnToEventSjPlace.getCoorSys(), "1")) {
                            LatLng latLngBaidu = CoordinateUtils.convertGpsToBaidu(turnToEventSjPlace.getEventLat(), turnToEventSjPlace.getEventLng());
                            eventReport.setEventLat(latLngBaidu.latitude+"");
                            eventReport.setEventLng(latLngBaidu.longitude+"");
                        } else {
                            eventReport.setEventLat(turnToEventSjPlace.getEventLat()+"");
                            eventReport.setEventLng(turnToEventSjPlace.getEventLng()+"");
                            eventReport.setEventAddress(turnToEventSjPlace.getEventAddress());
                        }
                    } else {
                        eventReport.setEventAddress(eventAddress);
                        eventReport.setEventLat(eventLat);
                        eventReport.setEventLng(eventLng);
                    }
                    // The source's numeric report coordinates are turned into text, and both pairs
                    // are still labelled "2" below, with no conversion applied to the report
                    // position.
                    eventReport.setReportAddress(turnToEventSjPlace.getReportAddress());
                    eventReport.setReportLat(turnToEventSjPlace.getReportLat()+"");
                    eventReport.setReportLng(turnToEventSjPlace.getReportLng()+"");
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    eventReport.setDescription(turnToEventSjPlace.getDesc());
                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setInvolvedSJPlaces(iplaces);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            if (activity != null) {
                                ToastUtil2.show(activity, "上报成功");
                            }
                            // Matches the converted-report handling above: the new id goes back
                            // with RESULT_OK and only finish() is called, not onBackPressed().
                            if(turnToEventSjPlace !=null&& activity !=null){
                                Intent intent = new Intent();
                                intent.putExtra("id",data.getId());
                                factActivity.setResult(Activity.RESULT_OK,intent);
                                factActivity.finish();
                            }else {
                                if (factActivity != null) {
                                    factActivity.onBackPressed();
                                    factActivity.finish();
                                }
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }else if(turnToEvent !=null) {

            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);
                    if (TextUtils.isEmpty(eventLat)&&TextUtils.isEmpty(eventLng)&&TextUtils.isEmpty(eventAddress)) {
                        eventReport.setEventAddress(turnToEvent.getEventAddress());
                        eventReport.setEventLat(turnToEvent.getEventLat());
                        eventReport.setEventLng(turnToEvent.getEventLng());
                    } else {
                        eventReport.setEventAddress(eventAddress);
                        eventReport.setEventLat(eventLat);
                        eventReport.setEventLng(eventLng);
                    }
                    eventReport.setReportAddress(reportAddress);
                    eventReport.setReportLat(reportLat);
                    eventReport.setReportLng(reportLng);
                    // Only the first river in the source list is carried over. It is sent as a
                    // one-element involvedRiver list, with the river id placed in idNo.
                    if(turnToEvent.getInvolvedRiver()!=null&&!turnToEvent.getInvolvedRiver().isEmpty()){
                        TurnToEvent.InvolvedRiverBean involvedRiverBean = turnToEvent.getInvolvedRiver().get(0);
                        EventReport.InvolvedRiver involvedRiver = new EventReport.InvolvedRiver();
                        involvedRiver.setIdNo(involvedRiverBean.getId());
                        involvedRiver.setName(involvedRiverBean.getName());
                        List<EventReport.InvolvedRiver> list = new ArrayList<>();
                        list.add(involvedRiver);
                        eventReport.setInvolvedRiver(list);
                    }
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    eventReport.setDescription(description);
                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setInvolvedPlaces(iplaces);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            // After a successful report made from a cached draft, the last cached
                            // EventAdd whose id, as text, equals eventAddId is removed from
                            // EventAddCache, so the draft no longer appears.
                            if(!TextUtils.isEmpty(eventAddId)){
                                List<EventAdd> all = new ArrayList<>();
                                all = EventAddCache.getAllEventAdds();
                                EventAdd eventAdd = new EventAdd();
                                for(EventAdd ea:all){
                                    if((ea.getId()+"").equals(eventAddId)){
                                        eventAdd = ea;
                                    }
                                }
                                EventAddCache.removeEventAdd(eventAdd);
                            }
                            if (activity != null) {
                                ToastUtil2.show(activity, "上报成功");
                            }
                            if(turnToEvent !=null&& activity !=null){
                                Intent intent = new Intent();
                                intent.putExtra("id",data.getId());
                                factActivity.setResult(Activity.RESULT_OK,intent);
                                factActivity.finish();
                            }else {
                                if (factActivity != null) {
                                    factActivity.onBackPressed();
                                    factActivity.finish();
                                }
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }else if(checkDetail!=null) {

            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);
                    if (TextUtils.isEmpty(eventLat)&&TextUtils.isEmpty(eventLng)&&TextUtils.isEmpty(eventAddress)) {
                        eventReport.setEventAddress(checkDetail.getCheckPlace());
                        // lat_long holds latitude then longitude joined by a comma. For example,
                        // "30.5,114.3" gives lat "30.5" and lng "114.3". An empty value sends "0"
                        // for both.
                        String lat_long = checkDetail.getLat_long();
                        if(!TextUtils.isEmpty(lat_long)){
                            String[] coords = null;
                            coords = lat_long.split(",");
                            if (TextUtils.equals(checkDetail.getCoorSys(), "1")) {
                                LatLng latLngBaidu = CoordinateUtils.convertGpsToBaidu(coords[0], coords[1]);
                                eventReport.setEventLat(latLngBaidu.latitude + "");
                                eventReport.setEventLng(latLngBaidu.longitude + "");
                            } else {
                                eventReport.setEventLat(coords[0]);
                                eventReport.setEventLng(coords[1]);
                            }
                        }else {
                            eventReport.setEventLat("0");
                            eventReport.setEventLng("0");
                        }
                    } else {
                        eventReport.setEventAddress(eventAddress);
                        eventReport.setEventLat(eventLat);
                        eventReport.setEventLng(eventLng);
                    }

                    eventReport.setReportAddress(reportAddress);
                    eventReport.setReportLat(reportLat);
                    eventReport.setReportLng(reportLng);
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    // When the check's place type is "12", the checked place also goes in as a
                    // one-element involvedRiver list, with its id as idNo and its name as the
                    // river name, and the places go in as involvedSJPlaces. Otherwise they are
                    // sent as involvedPlaces.
                    if(TextUtils.equals((checkDetail.getPlaceType()),"12")) {
                        eventReport.setDescription(description);
                        EventReport.InvolvedRiver involvedRiver = new EventReport.InvolvedRiver();
                        involvedRiver.setIdNo(checkDetail.getCheckPlaceId());
                        involvedRiver.setName(checkDetail.getCheckPlace());
                        List<EventReport.InvolvedRiver> list = new ArrayList<>();
                        list.add(involvedRiver);
                        eventReport.setInvolvedRiver(list);
                        eventReport.setInvolvedSJPlaces(iplaces);
                    }else {
                        eventReport.setDescription(description);
                        eventReport.setInvolvedPlaces(iplaces);
                    }

                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    eventReport.setSource("check");
                    eventReport.setSourceid(checkDetail.getId());
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            ToastUtil2.show(activity, "上报成功");


                            // For place type "12", the new event id is added to the static
                            // FactActivity.menuItems list before the screen closes.
                            if(TextUtils.equals((checkDetail.getPlaceType()),"12")) {
                                FactActivity.menuItems.add(data.getId());
                            }
                            if (factActivity != null) {
                                factActivity.onBackPressed();
                                factActivity.finish();
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }else if(visitDetail !=null){
            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);
                    if (TextUtils.isEmpty(eventLat)&&TextUtils.isEmpty(eventLng)&&TextUtils.isEmpty(eventAddress)) {
                        eventReport.setEventAddress(visitDetail.getVAddress());
                        // Same comma-separated lat_long handling as the check branch: split,
                        // convert when the system is "1", or send "0","0" when empty.
                        String lat_long = visitDetail.getLat_long();
                        if(!TextUtils.isEmpty(lat_long)){
                            String[] coords = null;
                            coords = lat_long.split(",");
                            if (TextUtils.equals(visitDetail.getCoorSys(), "1")) {
                                LatLng latLngBaidu = CoordinateUtils.convertGpsToBaidu(coords[0], coords[1]);
                                eventReport.setEventLat(latLngBaidu.latitude + "");
                                eventReport.setEventLng(latLngBaidu.longitude + "");
                            } else {
                                eventReport.setEventLat(coords[0]);
                                eventReport.setEventLng(coords[1]);
                            }
                        }else {
                            eventReport.setEventLat("0");
                            eventReport.setEventLng("0");
                        }
                    } else {
                        eventReport.setEventAddress(eventAddress);
                        eventReport.setEventLat(eventLat);
                        eventReport.setEventLng(eventLng);
                    }

                    eventReport.setReportAddress(reportAddress);
                    eventReport.setReportLat(reportLat);
                    eventReport.setReportLng(reportLng);
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    eventReport.setDescription(visitDetail.getContent());
                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setInvolvedPlaces(iplaces);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    eventReport.setSource("visit");
                    eventReport.setSourceid(visitDetail.getId());
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            ToastUtil2.show(activity, "上报成功");


                            if (factActivity != null) {
                                factActivity.onBackPressed();
                                factActivity.finish();
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    if(factActivity!=null)
                        factActivity.closeMyDialog();

                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }else {

            // Default branch for a fresh event with no source object. The event location comes
            // only from the place arguments; the eventLat/eventLng/eventAddress fields are not
            // consulted.
            FileUploader.JsonSerializer serializer = new FileUploader.JsonSerializer() {
                @Override
                public String serialize(List<String> fileIds) {
                    EventReport eventReport = new EventReport();
                    eventReport.setDealType(dealType);

                    eventReport.setEventAddress(placeAddress);
                    eventReport.setEventLat(placeLat);
                    eventReport.setEventLng(placeLng);
                    eventReport.setReportAddress(reportAddress);
                    eventReport.setReportLat(reportLat);
                    eventReport.setReportLng(reportLng);
                    eventReport.setEventType(eventType);
                    eventReport.setCoorSys("2");
                    eventReport.setReportCoorSys("2");
                    eventReport.setDescription(description);
                    eventReport.setFiles(fileIds);
                    eventReport.setInvolvedOrgs(involvedOrgs);
                    eventReport.setInvolvedUsers(involvedUsers);
                    eventReport.setInvolvedPlaces(iplaces);
                    eventReport.setHappenTime(happenTime);
                    eventReport.setInvolveNumber(involveNumber);
                    eventReport.setScale(scale);
                    eventReport.setPetitionType(petitionType);
                    // When the host has loaded exception data (exceptionMsgLoaded), the report is
                    // tagged as coming from a work log, with the host's sourceId.
                    if(factActivity!=null&&factActivity.exceptionMsgLoaded){
                        eventReport.setSource("worklog");
                        eventReport.setSourceid(factActivity.sourceId);
                    }
                    return JsonUtil.getInstance().toJson(eventReport);
                }
            };
            ResponseCallBack callBack = new ResponseCallBack(FactResult.class) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The dialog is left open when the error message is exactly "上传失败"; every
                    // other error closes it.
                    if(factActivity!=null && !TextUtils.equals(e.getMessage(),"上传失败"))
                        factActivity.closeMyDialog();
                }

                @Override
                public void onResponse(Object object, int id) {
                    handleResponse((Response<FactResult>) object, id);
                }

                public void handleResponse(Response<FactResult> response, int id) {
                    if (TextUtils.equals(response.getSuccess(), "1")) {//上报成功
                        FactResult data = response.getData();
                        if (data != null && data.isIsValid()) {//有效事件
                            if(!TextUtils.isEmpty(eventAddId)){
                                List<EventAdd> all = new ArrayList<>();
                                all = EventAddCache.getAllEventAdds();
                                EventAdd eventAdd = new EventAdd();
                                for(EventAdd ea:all){
                                    if((ea.getId()+"").equals(eventAddId)){
                                        eventAdd = ea;
                                    }
                                }
                                EventAddCache.removeEventAdd(eventAdd);
                            }
                            if (activity != null) {
                                ToastUtil2.show(activity, "上报成功");
                                // When the selected action on the host is "自处理", the screen stays
                                // open and the close-case dialog decides how to leave. For any
                                // other action, the screen goes back and finishes right away.
                                if(TextUtils.equals(factActivity.selectedAction,"自处理")){
                                    //弹窗操作
                                    showCloseCaseDialog(data.getId());
                                }else{
                                    if(factActivity!=null){
                                        factActivity.onBackPressed();
                                        factActivity.finish();
                                    }
                                }
                            }
                        }
                    } else if (TextUtils.equals(response.getSuccess(), "0")) {//上报失败
                        if (activity != null) {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                    }
                    if(factActivity!=null)
                        factActivity.closeMyDialog();
                }

            };

            FileUploader.UploadBuilder uploader;
            uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp/event/report", serializer, callBack);
            uploader.setImagePaths(imageList);
            if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
                uploader.setVideoPaths(videoList, videoCoverList);
            }
            if (amrList != null&&amrList.size()>0&&amrList.get(0)!=null&&!amrList.get(0).equals("")) {
                uploader.setAudioPaths(amrList);
            }
            uploader.setDeleteAfterUpload(true);
            uploader.build().start();
        }
    }

    /**
     * Asks the server which grid contains the given point and shows the answer in the fragment.
     * The body is JSON {"latitude":…, "longitude":…} with the values as the given strings.
     */
    public void fetchBelongGrid(String latitude, String longitude) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = "";
        if(factActivity!=null){
            Intent intent = factActivity.getIntent();
            // The belongGrid intent extra picks the firm grid endpoint. A missing or false extra,
            // or no FactActivity host, uses the event grid endpoint.
            if(intent.getBooleanExtra("belongGrid",false)){
                url = "https://grid-service.example:8443/zhzlApp/firm/getGrid";
            }else {
                url = "https://grid-service.example:8443/zhzlApp/event/getGrid";
            }
        }else {
            url = "https://grid-service.example:8443/zhzlApp/event/getGrid";
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(obj.toString())
                .url(url)
                .build()
                .execute(new ResponseCallBack(BelongGrid.class) {
                    @Override
                    public void onResponse(Object object, int id) {
                        handleResponse((Response<BelongGrid>) object, id);
                    }

                    public void handleResponse(Response<BelongGrid> response, int id) {
                        // A success of "1" with a non-empty str shows that text. "1" with empty
                        // str shows the not-found message. Any other success value also shows the
                        // not-found message. "1" with no data leaves str as "".
                        String str = "";
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            BelongGrid result = response.getData();
                            if (result != null) {
                                if(TextUtils.isEmpty(result.getStr())){
                                    str = "找不到所属网格";
                                }else {
                                    str = result.getStr();
                                }
                            }
                        }else {
                            str = "找不到所属网格";
                        }
                        // The fragment is looked up again when the reply arrives, so a fragment
                        // detached by then simply gets no update.
                        Fragment fragment = LifecycleDispatcher.findFragment(FaceFragmentPresenter.this);
                        if(fragment!=null){
                            ((FactFragment)fragment).setGridAddress(str);
                        }
                    }

                    // Errors are left to the base callback, so nothing is shown in the grid field
                    // when the request fails.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                });
    }

    /**
     * Convenience overload that turns the coordinates into decimal text, e.g. 30.5 and 114.3
     * become "30.5" and "114.3", and then delegates.
     */
    public void fetchBelongGrid(double latitude,double longitude){
        fetchBelongGrid(latitude+"",longitude+"");
    }

    /**
     * Non-cancellable choice shown after a self-handled report. Confirming with the first item
     * ("立即结案") opens ReplyActivity for the new event id with a "结案" action. Either choice then
     * backs out of and finishes the report screen.
     */
    private void showCloseCaseDialog(String id) {
        // A one-element array, because the anonymous listeners need an effectively final holder
        // whose content the item listener can change. It starts at 0 to match the preselected
        // first item.
        int[] selected = {0};
        new AlertDialog.Builder(factActivity).setTitle("提示")
                .setCancelable(false)
                .setSingleChoiceItems(new String[]{"立即结案", "稍后结案"}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item. Index 1, chosen for later closure, skips
                        // ReplyActivity and only closes the screen.
                        if(selected[0] ==0){
                            TodoDetail.AllowAction action = new TodoDetail.AllowAction();
                            action.setAction("结案");
                            action.setName("提交处理结果");
                            Intent intent = new Intent(factActivity,ReplyActivity.class);
                            intent.putExtra("id",id);
                            intent.putExtra("action",action);
                            factActivity.startActivity(intent);
                        }
                        if(factActivity!=null){
                            factActivity.onBackPressed();
                            factActivity.finish();
                        }
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Uploads the given images and posts their file ids for OCR. The reply is handed straight to
     * the caller's callback, which must parse OrcCard and handle errors itself; no progress dialog
     * is involved here.
     */
    public void recognizeCard(List<String> imgPath,ResponseCallBack<OrcCard> responseCallBack) {

        FileUploader.UploadBuilder uploader;
        uploader = new FileUploader.UploadBuilder("https://grid-service.example:8443/zhzlApp//ocr/doRecon",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> fileIds) {
                        // The body is {"category":"1","files":[ids…]}. The files array is left out
                        // entirely when no file ids came back, and a JSONException only leaves the
                        // object partly filled.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("category", "1");
                            if(fileIds!=null&&!fileIds.isEmpty()){
                                JSONArray files=new JSONArray();
                                for(String fileId:fileIds){
                                    files.put(fileId);
                                }
                                obj.put("files",files);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return obj.toString();
                    }
                }, responseCallBack);
        // Only image paths are set. Unlike the report uploads, deleteAfterUpload is not set here,
        // so the uploader's own default applies.
        uploader.setImagePaths(imgPath).build().start();
    }
}
