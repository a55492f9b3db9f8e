/*
 * Backs AppointedTaskActivity by loading the safe-check types for a place and submitting an
 * assignment, reporting results back through the activity. The activity reference is set in
 * onActivityCreated, so both requests need that callback to have run first, and placeSubType must
 * be set before loadPlaceTypes to be sent. submitTask shows the activity's dialog, hands the voice
 * paths to FileUploader and builds the request body from the file ids it gets back; both of its
 * response callbacks close the dialog again.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.AppointedTaskActivity;
import com.elrerel.grid.util.FileUploader;
import com.elrerel.place.bean.response.SafeCheckType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指派任务 Presenter: loads the safe-check types of the chosen place and submits the assignment.
 */
public class AppointedTaskPresenter extends LifecycleHandler {

    private AppointedTaskActivity activity;
    /** Sub type of the chosen screening object; the check types are picked by it. */
    private String placeSubType = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = (AppointedTaskActivity) activity;
    }

    public void setPlaceSubType(String placeSubType) {
        // Null becomes an empty string because JSONObject.put with a null value removes the key,
        // which would drop placeSubType from the request.
        this.placeSubType = placeSubType == null ? "" : placeSubType;
    }

    /**
     * 获取排查对象的平安检查类型
     */
    public void loadPlaceTypes(String placeId) {
        JSONObject json = new JSONObject();
        // If put throws, the error is only printed and the request still goes out with the keys
        // added before it.
        try {
            json.put("placeId", placeId);
            json.put("placeSubType", placeSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/check/placeCheckTypes")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack(List.class, SafeCheckType.class) {
            @Override
            public void onResponse(Object response, int id) {
                Response<List<SafeCheckType>> r = (Response<List<SafeCheckType>>) response;
                // success is compared as the string "1"; any other reply, or missing data, leaves
                // the activity's type list untouched and shows nothing.
                if (r != null && TextUtils.equals(r.getSuccess(), "1") && r.getData() != null) {
                    activity.setTypes(r.getData());
                }
            }
        });
    }

    /**
     * 提交指派任务. The voice recordings are uploaded first; their ids go out as files.
     */
    public void submitTask(final String title, final String typeNames, final String level, final String typeValues,
                           final String placeName, final String placeId, final String description,
                           ArrayList<String> voices, final String handlerId, final String limitTime) {
        // Shown before the upload starts and closed in both callbacks below.
        activity.showMyDialog();
        new FileUploader.UploadBuilder("https://grid-server.example:8443/zhzlApp/check/assign",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> uploadedFiles) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("title", title);
                            // The display names go out as type1 and the matching values as
                            // type1Id.
                            json.put("type1", typeNames);
                            json.put("type1Id", typeValues);
                            json.put("level", level);
                            json.put("checkPlace", placeName);
                            json.put("checkPlaceId", placeId);
                            json.put("taskDescription", description);
                            json.put("checkUserId", handlerId);
                            json.put("limitTime", limitTime);
                            json.put("files", new JSONArray(uploadedFiles));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return json.toString();
                    }
                }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                activity.closeMyDialog();
                ToastUtil2.show(activity, "提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                activity.closeMyDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the string "1" counts as success; the activity then returns RESULT_OK
                    // to its caller and closes.
                    if (TextUtils.equals(json.optString("success"), "1")) {
                        ToastUtil2.show(activity, "指派成功");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // Shows the server's errMsg, falling back to the generic failure text when
                        // the key is absent.
                        ToastUtil2.show(activity, json.optString("errMsg", "提交失败"));
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is treated as a failure.
                    ToastUtil2.show(activity, "提交失败");
                }
            }
        }).setAudioPaths(voices).build().start();
    }


    /**
     * The remaining lifecycle callbacks are empty; only creation sets state here.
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
