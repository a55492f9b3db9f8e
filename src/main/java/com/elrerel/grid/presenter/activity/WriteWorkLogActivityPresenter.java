/*
 * Submits work logs for WriteWorkLogActivity through FileUploader. submitLog posts content,
 * category and the uploaded file list to the work-record create endpoint. submitExceptionLog posts
 * the same fields plus an exception flag and message. Both open a progress dialog, and their
 * callbacks turn the server's Response<Success> into one of three messages: success, the server's
 * validation message, or a generic failure. After a successful submission with exception flag "1",
 * submitExceptionLog also opens FactActivity with the exception message and the new record's id.
 * The permission callbacks are empty.
 */
package com.elrerel.grid.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.elrerel.grid.activity.FactActivity;
import com.elrerel.grid.activity.WriteWorkLogActivity;
import com.elrerel.grid.bean.request.WriteWorkLog;
import com.elrerel.grid.bean.response.Success;
import com.elrerel.grid.util.FileUploader;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.List;

import okhttp3.Call;

public class WriteWorkLogActivityPresenter extends LifecycleHandler implements PermissionListener {
    private WriteWorkLogActivity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof WriteWorkLogActivity) {
            // For any other activity type the field stays null, and both submit methods
            // dereference it.
            this.activity = (WriteWorkLogActivity) activity;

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

    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

    }

    /**
     * files serves as the upload list given to FileUploader; category and content go into the JSON
     * built later by the serializer.
     */
    public void submitLog(final String content, final List<String> files, final String category, View view) {
        activity.showMyDialog();
        FileUploader.UploadBuilder uploadBuilder = new FileUploader.UploadBuilder("https://grid-api.example:8443/zhzlApp/workRecord/create", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> files) {
                WriteWorkLog writeWorkLog = new WriteWorkLog();
                writeWorkLog.setContent(content);
                // This files is serialize's own parameter, the list FileUploader hands over. It
                // shadows the local paths passed to submitLog.
                writeWorkLog.setFiles(files);
                writeWorkLog.setCategory(category);
                return JsonUtil.getInstance().toJson(writeWorkLog);
            }
        }, new ResponseCallBack(Success.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed before the error message is shown.
                activity.closeMyDialog();
                activity.showMessage(false, "上传错误");
            }

            @Override
            public void onResponse(Object response, int id) {
                // The cast matches the Success.class passed to the callback.
                handleSubmit((Response<Success>) response, id);
            }

            public void handleSubmit(Response<Success> response, int id) {
                // Success needs all three: success "1", non-null data, and isIsValid true. For
                // example, "1" with isIsValid false and validation message "x" shows false, "x".
                if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null && response.getData().isIsValid()) {
                    activity.showMessage(true, "提交成功");
                } else if (response.getData() != null && !TextUtils.isEmpty(response.getData().getValidaionMessage())) {
                    activity.showMessage(false, response.getData().getValidaionMessage());
                } else {
                    activity.showMessage(false, "提交失败，请重新尝试");
                }
                // The dialog closes after whichever message was shown.
                activity.closeMyDialog();
            }

        });
        FileUploader uploader = uploadBuilder.setImagePaths(files).build();
        uploader.start();
    }
    /**
     * Same flow as submitLog; the two extra fields ride in the same WriteWorkLog body and
     * exceptionFlag also decides the follow-up step.
     */
    public void submitExceptionLog(final String content, final List<String> files, final String category, final String exceptionFlag, final String exceptionMsg, View view) {
        activity.showMyDialog();
        FileUploader.UploadBuilder uploadBuilder = new FileUploader.UploadBuilder("https://grid-api.example:8443/zhzlApp/workRecord/create", new FileUploader.JsonSerializer() {
            @Override
            public String serialize(List<String> files) {
                WriteWorkLog writeWorkLog = new WriteWorkLog();
                writeWorkLog.setContent(content);
                writeWorkLog.setFiles(files);
                writeWorkLog.setCategory(category);
                // Null flag or message values are passed through to the request object unchanged.
                writeWorkLog.setExceptionFlag(exceptionFlag);
                writeWorkLog.setExceptionMsg(exceptionMsg);
                return JsonUtil.getInstance().toJson(writeWorkLog);
            }
        }, new ResponseCallBack(Success.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                activity.closeMyDialog();
                activity.showMessage(false, "上传错误");
            }

            @Override
            public void onResponse(Object response, int id) {
                handleSubmit((Response<Success>) response, id);
            }

            public void handleSubmit(Response<Success> response, int id) {
                if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null && response.getData().isIsValid()) {
                    activity.showMessage(true, "提交成功");
                    // 提交异常实况
                    if (TextUtils.equals(exceptionFlag, "1")) {
                        // Only an exceptionFlag of exactly "1" opens FactActivity; the new
                        // record's id from the response is passed as "sourceid" so the follow-up
                        // refers to it.
                        Intent intent = new Intent(activity, FactActivity.class);
                        intent.putExtra("exceptionMsg", exceptionMsg);
                        intent.putExtra("sourceid", response.getData().getId());
                        // FactActivity is started before the dialog below is closed.
                        activity.startActivity(intent);
                    }
                } else if (response.getData() != null && !TextUtils.isEmpty(response.getData().getValidaionMessage())) {
                    // A failed exception log never opens FactActivity, whatever the flag.
                    activity.showMessage(false, response.getData().getValidaionMessage());
                } else {
                    activity.showMessage(false, "提交失败，请重新尝试");
                }
                activity.closeMyDialog();
            }

        });
        // As in submitLog, the upload begins only after the image paths are set and the uploader
        // is built.
        FileUploader uploader = uploadBuilder.setImagePaths(files).build();
        uploader.start();
    }
}
