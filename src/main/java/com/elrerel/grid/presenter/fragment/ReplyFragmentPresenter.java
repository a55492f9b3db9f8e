package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.github.library.util.ToastUtil2;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.bean.request.EventExecute;
import com.elrerel.grid.fragment.ReplyFragment;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 事件处理 Presenter
 */
public class ReplyFragmentPresenter extends LifecycleHandler {
    /**
     * Set only when the host is a ReplyActivity. submitReply uses it without a check, so it must
     * run on such a host after onActivityCreated.
     */
    private ReplyActivity activity;
    private ReplyFragment fragment;

    private String comment;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ReplyActivity) {
            this.activity = (ReplyActivity) activity;
        }
    }

    /**
     * 提交回复
     */
    public void submitReply(final String isAgree, final String comment, ArrayList<String> images,
                            List<String> videos, List<String> voices, List<String> files) {
        // showMyDialog is called before the upload starts; both callbacks close the dialog again.
        // The video paths are passed with null as the second argument of setVideoPaths.
        this.comment = comment;
        activity.showMyDialog();

        // The JSON body is produced inside serialize from the file list that FileUploader
        // hands it, not at the time submitReply is called. Images are uploaded with compression
        // enabled.
        new FileUploader.UploadBuilder("https://grid.example:8443/zhzlApp/event/excute",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> uploadedFiles) {
                        EventExecute eventExecute = new EventExecute();
                        eventExecute.setComment(comment);
                        eventExecute.setAction(activity.action);
                        eventExecute.setId(activity.todoId);
                        eventExecute.setFiles(uploadedFiles);
                        eventExecute.setIsAgree(isAgree);

                        // Only the actions "职能部门处理", "结案" and "处理" carry a deal type, which is
                        // read from the fragment's dealValue. For any other action, or when no
                        // fragment is found, dealType stays unset.
                        if (TextUtils.equals(activity.action, "职能部门处理")
                                || TextUtils.equals(activity.action, "结案")
                                || TextUtils.equals(activity.action, "处理")) {
                            Fragment f = LifecycleDispatcher.findFragment(ReplyFragmentPresenter.this);
                            if (f != null) {
                                fragment = (ReplyFragment) f;
                                eventExecute.setDealType(fragment.dealValue);
                            }
                        }
                        // The EventExecute object is turned into the JSON body by the shared
                        // JsonUtil instance.
                        return JsonUtil.getInstance().toJson(eventExecute);
                    }
                }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog is closed and nothing is shown to the user.
                if (activity != null)
                    activity.closeMyDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (activity != null) {
                    activity.closeMyDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a success value of exactly "0" counts as failure, and then the
                        // server's errMsg is shown. Any other value, including a missing success
                        // field, is treated as success.
                        if (TextUtils.equals(jsonObject.optString("success"), "0")) {
                            String errMsg = jsonObject.optString("errMsg");
                            ToastUtil2.show(activity, errMsg);
                        } else {
                            ToastUtil2.show(activity, "提交成功");

                            // The fragment is looked up again after the response instead of being
                            // kept from submit time. It then closes itself with a result.
                            Fragment f = LifecycleDispatcher.findFragment(ReplyFragmentPresenter.this);
                            if (f != null) {
                                fragment = (ReplyFragment) f;
                                ((ReplyFragment) f).finishWithResult();
                            }
                        }

                    } catch (Exception ex) {
                        // A reply that is not valid JSON ends here. The dialog is already closed,
                        // and no toast is shown.
                        ex.printStackTrace();
                    }

                }
            }
        }).setImagePaths(images).setVideoPaths(videos, null).setAudioPaths(voices).setDocumentPaths(files)
                .build().start();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
