/*
 * Drives the event detail screen: when the screen is created it reads the event id from the
 * launching intent, fetches the detail record and pushes each field, coordinate and file list into
 * the activity. The other public methods are actions the screen triggers for the same event:
 * saving a new description, editing with file uploads, fetching the CB users, sending a press
 * request and cancelling a hang-up application. Every request shows the activity's loading dialog
 * before it is sent and closes it in both its response and error callbacks. All of them need
 * onActivityCreated to have run first, since they use the activity and eventId fields it sets.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.activity.TodoDetailActivity;
import com.elrerel.grid.bean.request.Press;
import com.elrerel.grid.bean.request.TodoUp;
import com.elrerel.grid.bean.response.CBUser;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.bean.response.TodoDetail;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a LifecycleHandler it receives the activity's lifecycle callbacks; only onActivityCreated
 * does any work, the rest are left empty.
 */
public class TodoDetailPresenter extends LifecycleHandler {
    /**
     * Set once in onActivityCreated and dereferenced by every request and callback, so no other
     * method may run before that.
     */
    private TodoDetailActivity activity;
    /**
     * Taken from the intent's "id" extra and sent as "id" or "eId" in the event requests; if the
     * extra is absent it is null, org.json's put drops the key, and loadDetail would post an empty
     * object {}.
     */
    private String eventId;

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        this.activity = (TodoDetailActivity) activity;
        Intent intent = activity.getIntent();
        eventId = intent.getStringExtra("id");
        // The detail request goes out at once, so the loading dialog appears as the screen opens.
        loadDetail();
    }

    public void loadDetail() {
        JSONObject json = new JSONObject();
        try {
            // The key is a literal and the value a String, so put cannot fail here; the catch only
            // satisfies the checked exception.
            json.put("id", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid-api.example:8443/zhzlApp/event/detail")
                .build()
                .execute(new ResponseCallBack(TodoDetail.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<TodoDetail>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base class's error handling runs first, then the dialog is closed so
                        // the screen is not left blocked.
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    // Fills the screen only when the envelope's success field is exactly "1" and
                    // data is present; any other value, including null, leaves the screen as it
                    // was.
                    public void handleResponse(Response<TodoDetail> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            TodoDetail data = response.getData();
                            if (data != null) {
                                activity.setStatus(data.getStatus(), data);
                                activity.setNumber(data.getNo());
                                activity.setDjNum(data.getDjNum());
                                activity.setChangePerson(data.getCheckUser());
                                activity.setChangeDate(data.getCheckDate());
                                activity.setFrom(data.getEventSource());
                                activity.setType(data.getEventTypeText());
                                activity.setFactPerson(data.getReporterName());
                                activity.setTel(data.getReporterTel());
                                activity.setGrid(data.getGridName());
                                activity.setCorrectable(data.getCanEdit());
                                activity.ignoreUpdate(data.getCheckPower());
                                activity.setDate(data.getStartDate());
                                activity.setPlace(data.getEventAddress());
                                activity.setPetitionType(data.getPetitionType());
                                activity.setPlatform(data.getPlatform());
                                activity.setLzLevel(data.getLzLevel());
                                activity.setZjLabel(data.getZjLabelName());
                                // Coordinates are converted only when the coordinate system is "1"
                                // and lat and lng are both present; every other case passes the
                                // raw strings through, which may be null. Example: system "1", lat
                                // "30.5", lng "114.3" are parsed to doubles and run through
                                // convertCoordinate.
                                if (data.getCoorSys() != null && data.getEventLat() != null && data.getEventLng() != null) {
                                    if (data.getCoorSys().equals("1")) {
                                        // Double.valueOf throws on non-numeric text. In that case
                                        // the raw strings are passed through instead.
                                        try {
                                        LatLng latLng = new LatLng(Double.valueOf(data.getEventLat()), Double.valueOf(data.getEventLng()));
                                        LatLng convertResult = convertCoordinate(latLng);
                                        // Concatenating with "" turns the converted doubles back
                                        // into text, e.g. a double 30.51 becomes "30.51", because
                                        // setPlaceCoordinates takes strings.
                                        activity.setPlaceCoordinates("" + convertResult.latitude, "" + convertResult.longitude);
                                        } catch (NumberFormatException e) {
                                            activity.setPlaceCoordinates(data.getEventLat(), data.getEventLng());
                                        }
                                    } else
                                        activity.setPlaceCoordinates(data.getEventLat(), data.getEventLng());
                                } else
                                    activity.setPlaceCoordinates(data.getEventLat(), data.getEventLng());


                                // showDetail gets the record and its id; the description, file
                                // lists and involved persons, orgs and places each go to their own
                                // view method.
                                activity.showDetail(data, data.getId());
                                activity.showDescription(data.getDescriptionObj(), data.getCheckUser());
                                activity.setContent(data.getDescription());
                                // The report, dealing and after file lists are shown as three
                                // separate groups and are passed on as returned, with no null
                                // check here.
                                List<TodoDetail.ReportFile> photos = data.getReportFiles();
                                activity.showPhotos(photos);
                                List<TodoDetail.ReportFile> dealingPhotos = data.getDealingFiles();
                                activity.showDealingFiles(dealingPhotos);
                                List<TodoDetail.ReportFile> afterPhotos = data.getAfterFiles();
                                activity.showAfterFiles(afterPhotos);
                                activity.showPersons(data.getInvolvedUsers());
                                activity.showOrgs(data.getInvolvedOrgs());
                                activity.showPlaces(data.getInvolvedPlaces());
                            }
                        }
                        // Closed whether or not success was "1", so a failed or empty lookup does
                        // not leave the dialog up.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Posts the event id with the new description; on success a toast is shown and the screen
     * finishes, otherwise the server's errMsg is shown and the screen stays open.
     */
    public void changeDescription(String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", eventId);
            json.put("description", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid-api.example:8443/zhzlApp/event/changeDiscription")
                .build()
                .execute(new ResponseCallBack(Success.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<Success>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<Success> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            ToastUtil2.showToast(activity.context, "保存成功");
                            activity.finish();
                        } else
                            ToastUtil2.showToast(activity.context, response.getErrMsg());
                        // Runs on both branches, after finish() on success, so the dialog is
                        // always dismissed once a response arrives.
                        activity.closeMyDialog();
                    }
                });
    }

    /**
     * Saves an edit together with its media: FileUploader is given the chosen paths and calls
     * serialize with a list of added files to build the body posted to the editEvent endpoint.
     * describe and delFiles are final so the anonymous serializer can capture them, while eventId
     * is read when serialize runs.
     */
    public void editEvent(final String describe, ArrayList<String> imageList, ArrayList<String> videoList, ArrayList<String> videoImgList, ArrayList<String> speechList, final ArrayList<String> delFiles) {
        activity.showMyDialog();
        FileUploader.UploadBuilder builder = new FileUploader.UploadBuilder("https://grid-api.example:8443/zhzlApp/event/editEvent", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> addFiles) {
                // The body carries the added files, the deleted files, the new description and the
                // event id as eId.
                TodoUp edit = new TodoUp();
                edit.setAddFiles(addFiles);
                edit.setDelFiles(delFiles);
                edit.setDescribe(describe);
                edit.seteId(eventId);
                return JsonUtil.getInstance().toJson(edit);
            }
        }, new ResponseCallBack(Success.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<Success>) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.closeMyDialog();
            }

            // Same outcome as changeDescription: on "1" a toast and finish, otherwise the server's
            // errMsg; the dialog is closed in both cases.
            public void handleResponse(Response<Success> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    ToastUtil2.showToast(activity.context, "保存成功");
                    activity.finish();
                } else
                    ToastUtil2.showToast(activity.context, response.getErrMsg());
                activity.closeMyDialog();
            }
        });

        // Image paths are passed unconditionally, while video and audio are added only when their
        // lists pass the checks below.
        builder.setImagePaths(imageList);
        // Video is attached only when the list has at least one entry and its first entry is
        // non-null, so a list of [null] adds no video; the thumbnail list goes along with it.
        if (videoList != null && videoList.size() > 0 && videoList.get(0) != null)
            builder.setVideoPaths(videoList, videoImgList);
        // Audio is attached only when the first entry is neither null nor empty, so a list like
        // [""] adds no audio.
        if (speechList != null && speechList.size() > 0 && !(speechList.get(0) == null) && !(speechList.get(0).equals(""))) {
            builder.setAudioPaths(speechList);
        }
        // build() creates the uploader and start() begins the work; the result reaches the
        // callback above.
        builder.build().start();
    }

    /**
     * Feeds a single point through the Baidu converter with GPS as the source type and returns the
     * converted point; loadDetail calls it only for coordinate system "1".
     */
    public LatLng convertCoordinate(LatLng sourceLatLng) {
        // 将GPS设备采集的原始GPS坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Asks the server for the CB users of this event, sending the id under the key eId, and hands
     * the result to the activity's CB dialog.
     */
    public void loadCbUser() {
        JSONObject json = new JSONObject();
        try {
            json.put("eId", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showMyDialog();
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid-api.example:8443/zhzlApp/event/getCBUser")
                .build()
                .execute(new ResponseCallBack(CBUser.class) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<CBUser>) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        activity.closeMyDialog();
                    }

                    public void handleResponse(Response<CBUser> response, int id) {
                        // The loading dialog is closed first, before showCbDialog opens the next
                        // dialog.
                        activity.closeMyDialog();
                        // A null response or a success value other than "1" opens nothing.
                        if (response != null && TextUtils.equals(response.getSuccess(), "1"))
                            activity.showCbDialog(response.getData());
                    }
                });
    }

    /**
     * Serializes the press object as given and posts it; a null press returns early, before any
     * dialog is shown.
     */
    public void sendPress(Press press) {
        if (press == null)
            return;
        activity.showMyDialog();
        String json = JsonUtil.getInstance().toJson(press);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .url("https://grid-api.example:8443/zhzlApp/event/press")
                .build()
                .execute(new StringCallback() {
                    // StringCallback delivers the raw body, so the success flag is read by hand
                    // below instead of through a typed envelope.
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        activity.closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        // The dialog is closed before parsing, so malformed JSON, which is only
                        // logged, cannot leave it showing.
                        activity.closeMyDialog();
                        // An empty or null body shows no toast at all.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // optString returns "" for a missing key, which counts as failure.
                                String success = json.optString("success");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.showToast(activity, "催办成功");
                                    // On success the detail is fetched again so the screen
                                    // reflects the press; that reload shows its own loading
                                    // dialog.
                                    loadDetail();
                                } else
                                    ToastUtil2.showToast(activity, "催办失败");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Cancels a hang-up application for the eId passed in, not the eventId field, after running it
     * through StringUtils.normalize; the dialog is shown before the body is built.
     */
    public void cancelHangupApply(String eId) {
        activity.showMyDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("eId", StringUtils.normalize(eId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json.toString())
                .url("https://grid-api.example:8443/zhzlApp/eventHangup/applyCancel")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.closeMyDialog();
                    }

                    public void handleResponse(String response, int id) {
                        activity.closeMyDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                String success = json.optString("success");
                                // optString yields "" when the key is absent, and that text is
                                // what the failure toast shows.
                                String errMsg = json.optString("errMsg");
                                if (TextUtils.equals(success, "1")) {
                                    ToastUtil2.showToast(activity, "操作成功");
                                    // The screen is finished once the server accepts the cancel.
                                    activity.finish();
                                } else
                                    ToastUtil2.showToast(activity, errMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * These lifecycle callbacks do no work for this screen.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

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
