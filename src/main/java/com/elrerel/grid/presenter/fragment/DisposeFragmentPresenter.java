/*
 * Submits an event evaluation through FileUploader: submitEvaluate shows a dialog, hands the
 * photo, video, thumbnail and voice paths to an UploadBuilder, and supplies a JsonSerializer that
 * turns the list of uploaded file references into the final JSON body. A single StringCallback
 * closes the dialog, reports the outcome with a toast and, on success, asks the fragment found for
 * this presenter to finish with a result. The activity is captured only when it is a
 * DisposeActivity.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.DisposeActivity;
import com.elrerel.grid.fragment.DisposeFragment;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件评价 Presenter: uploads the chosen photos, videos and voice, then posts the rating
 * (DisposeActivity.extraValue) and the message for the event of DisposeActivity.recordId.
 */
public class DisposeFragmentPresenter extends LifecycleHandler {

    /**
     * Stays null when the host is another activity type; submitEvaluate then returns without doing
     * anything.
     */
    private DisposeActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof DisposeActivity) {
            this.activity = (DisposeActivity) activity;
        }
    }

    public void submitEvaluate(final String content, List<String> photos, List<String> videos,
                               List<String> videoThumbnails, List<String> voices) {
        if (activity == null) {
            return;
        }
        activity.showMyDialog();
        new FileUploader.UploadBuilder("https://grid-server.example:8443/zhzlApp/event/evaluate",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> uploadedFiles) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", activity.recordId);
                            json.put("value", activity.extraValue);
                            json.put("content", content);
                            json.put("files", new JSONArray(uploadedFiles));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return json.toString();
                    }
                }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed first in each path so a failed upload or post does not
                // leave it showing.
                activity.closeMyDialog();
                ToastUtil2.show(activity, "提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                activity.closeMyDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (TextUtils.equals(json.optString("success"), "1")) {
                        ToastUtil2.show(activity, "提交成功");
                        // If the fragment cannot be found the success toast is still shown but
                        // nothing finishes.
                        Fragment f = LifecycleDispatcher.findFragment(DisposeFragmentPresenter.this);
                        if (f != null) {
                            ((DisposeFragment) f).finishWithResult();
                        }
                    } else {
                        ToastUtil2.show(activity, json.optString("errMsg", "提交失败"));
                    }
                } catch (JSONException e) {
                    // An unparseable reply is reported as a plain failure.
                    ToastUtil2.show(activity, "提交失败");
                }
            }
        }).setImagePaths(photos).setVideoPaths(videos, videoThumbnails).setAudioPaths(voices).build().start();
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
    }
}
