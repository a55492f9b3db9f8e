/*
 * Loads an existing work record into the write fragment and submits the user's edits back to the
 * server, driven by the host activity's lifecycle. onActivityCreated must run first: it stores the
 * host, finds the fragment, and reads the record id from the intent of the MyExpDetailActivity
 * host. loadDetail posts that id and fills the fragment from the reply. submit stores the form
 * values in fields and compresses and uploads each local image through a SimpleUploader. The
 * uploader's serializer then builds the update body from those fields and the URLs it is given.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.github.library.image.ImageCompressor;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.request.MyWorkWrite;
import com.elrerel.grid.bean.request.UpdataSuccess;
import com.elrerel.grid.bean.response.UploadFile;
import com.elrerel.grid.bean.response.WorkDetail;
import com.elrerel.grid.fragment.WebViewWriteFragment;
import com.elrerel.grid.util.SimpleUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewWriteFragmentPresenter extends LifecycleHandler {
    private Activity activity;
    private Fragment fragment;
    private String title = "";
    private String content = "";
    /**
     * Replaced by the list passed to submit; the serializer copies it into the "del" part of the
     * request.
     */
    private List<String> deletedFiles = new ArrayList<>();
    private List<String> addedFiles = new ArrayList<>();
    /**
     * Area description from submit, checked for substrings to choose the town or county flag.
     */
    private String areaLevel = "";
    private MyExpDetailActivity detailActivity;
    /**
     * Record id from the host's "id" intent extra, sent both when loading and when submitting.
     */
    private String workId;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if (activity instanceof MyExpDetailActivity) {
            detailActivity = (MyExpDetailActivity) activity;
        }
        // Found through LifecycleDispatcher and later cast to WebViewWriteFragment when the detail
        // arrives.
        fragment = LifecycleDispatcher.findFragment(this);
        workId = detailActivity.getIntent().getStringExtra("id");
    }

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

    /**
     * Posts {"id": workId} as JSON and, on a successful reply, fills the fragment. On failure it
     * only closes the host's dialog, which this method does not open itself.
     */
    public void loadDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", workId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid-app.example:8443/zhzlApp/portal/portal/getMyDetails")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build().execute(new ResponseCallBack(WorkDetail.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                detailActivity.closeMyDialog();
            }

            @Override
            public void onResponse(Object response, int id) {
                handleDetailResponse((Response<WorkDetail>) response, id);
            }

            public void handleDetailResponse(Response<WorkDetail> response, int id) {
                // Replies whose success flag is not "1", or that carry no data, are dropped
                // without any message.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    WorkDetail detail = response.getData();
                    if (detail != null) {
                        if (fragment != null) {
                            WebViewWriteFragment writeFragment = (WebViewWriteFragment) fragment;
                            String images = "";
                            if (detail.getFiles() != null) {
                                for (int i = 0; i < detail.getFiles().size(); i++) {
                                    // Each name is put in front of the string built so far, so the
                                    // order is reversed and a trailing comma remains. For files a
                                    // and b: "a," then "b,a,".
                                    images = detail.getFiles().get(i).getFileName() + "," + images;
                                }
                            }
                            writeFragment.fillForm(detail.getTitle(), detail.getInfoSource(), detail.getSubmitDate(),
                                    detail.getContent(), images);
                            Logger.log("------------->content:" + detail.getContent());
                            // The full detail object is handed over after the visible fields are
                            // filled.
                            writeFragment.setWorkDetail(detail);
                        }
                    }
                }
            }
        });
    }


    /**
     * 提交上报
     *
     * @param localImages  本地的文件
     */
    public void submit(String title, String content, List<String> localImages,
                       List<String> deletedFiles, List<String> addedFiles, String areaLevel) {
        // Stored in fields because the serializer built in createUploader reads these fields, not
        // the parameters.
        this.title = title;
        this.content = content;
        this.deletedFiles = deletedFiles;
        this.addedFiles = addedFiles;
        this.areaLevel = areaLevel;
        addedFiles.size();
        // 压缩尺寸：屏幕宽度的 1/4.3
        imageSize = (int) (ScreenUtils.getScreenWidth(detailActivity) / 4.3);

        if (localImages != null && !localImages.isEmpty()) {
            // The uploader is told how many files to expect; each compressed file is uploaded
            // under the label "图片" and its per-file callback does nothing.
            final SimpleUploader uploader = createUploader(localImages.size());
            for (String path : localImages) {
                ImageCompressor.compress(detailActivity, imageSize, imageSize, new File(path), new ImageCompressor.CompressListener() {
                    @Override
                    public void onCompressed(File file) {
                        uploader.upload("图片", file, new SimpleUploader.UploadResultCallback() {
                            @Override
                            public void onUploaded(UploadFile uploadFile) {
                            }
                        });
                    }
                });
            }
        } else {
            // With no local images, an uploader with a total of zero is still built, which also
            // shows the dialog.
            createUploader(0);
        }
    }

    private int imageSize;

    /**
     * Shows the host's dialog, then builds an uploader for the update endpoint that expects
     * uploadTotal files, with a serializer for the body and a handler for the reply.
     */
    private SimpleUploader createUploader(int uploadTotal) {
        if (detailActivity != null) {
            detailActivity.showMyDialog();
        }
        return new SimpleUploader(uploadTotal, "https://grid-app.example:8443/zhzlApp/portal/portal/updateSubmit",
                new SimpleUploader.ListSerializer() {
                    @Override
                    public String serialize(List<String> urls) {
                        // Builds the update body from the stored fields. The list passed in
                        // becomes "add" and a copy of deletedFiles becomes "del". isDraft is "0"
                        // and infoType is "9".
                        MyWorkWrite updataInfo = new MyWorkWrite();
                        updataInfo.setId(workId);
                        updataInfo.setContent(content);
                        updataInfo.setTitle(title);

                        MyWorkWrite.SubmitFiles submitFiles = new MyWorkWrite.SubmitFiles();
                        List<String> addUrls = new ArrayList<>();
                        addUrls.addAll(urls);
                        submitFiles.setAdd(addUrls);
                        List<String> delUrls = new ArrayList<>();
                        delUrls.addAll(deletedFiles);
                        submitFiles.setDel(delUrls);
                        // The file changes are embedded as a JSON string inside the outer JSON,
                        // not as a nested object.
                        updataInfo.setSubmitFiles(JsonUtil.getInstance().toJson(submitFiles));
                        updataInfo.setIsDraft("0");
                        updataInfo.setInfoType("9");
                        // "乡镇" takes priority: if both substrings appear, only isXz is set; if
                        // neither appears, no flag is set.
                        if (areaLevel.contains("乡镇")) {
                            updataInfo.setIsXz("1");
                        } else if (areaLevel.contains("县级")) {
                            updataInfo.setIsXj("1");
                        }
                        return JsonUtil.getInstance().toJson(updataInfo);
                    }
                }, new ResponseCallBack(UpdataSuccess.class) {

                    public void handleSubmitResponse(Response<UpdataSuccess> response, int id) {
                        // On success "1" with a winning result, a toast is shown and the screen is
                        // left. Success without a win shows nothing. Any other flag shows the
                        // server's error message. The dialog closes in every case.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            UpdataSuccess data = response.getData();
                            if (data != null && data.isWin()) {
                                ToastUtil2.show(activity, "上报成功");
                                if (detailActivity != null) {
                                    detailActivity.onBackPressed();
                                    detailActivity.finish();
                                }
                            }
                        } else {
                            ToastUtil2.show(activity, response.getErrMsg());
                        }
                        if (detailActivity != null) {
                            detailActivity.closeMyDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (detailActivity != null) {
                            detailActivity.closeMyDialog();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleSubmitResponse((Response<UpdataSuccess>) response, id);
                    }
                });
    }

}
