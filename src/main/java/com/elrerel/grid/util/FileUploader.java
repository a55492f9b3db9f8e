/*
 * Uploads a batch of images, videos (optionally with covers), audio and documents, one request per
 * file, then posts a JSON body built from the returned file ids to a submit URL. The builder fills
 * the path lists, and start launches every upload at once. A file that is stored, skipped or
 * abandoned sends message 275 to a main-looper handler, which compares the collected ids with
 * pendingCount and, once they match, notifies the completion listener and submits. Failures show a
 * retry dialog whose buttons either rerun that file's upload or drop it from the count.
 */
package com.elrerel.grid.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.calrorio.logger.Logger;
import com.github.library.image.ImageCompressor;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UploadFile;
import com.solrozo.video.VideoApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 上传文件
 * 封装了okhttp的异步文件上传
 * 文件上传完成后再提交剩余的数据
 */

@SuppressWarnings("Guava")
public class FileUploader {
    /**
     * Target of each file upload; start fills in a default when it is empty.
     */
    private String uploadUrl;
    /**
     * 文件上传完成后的回调接口
     */
    private UploadCompleteListener completeListener;
    /**
     * 提交到服务器
     */
    private String submitUrl;
    /**
     * 任务描述json生成器
     */
    private JsonSerializer serializer;
    /**
     * 任务描述提交成功后回调接口
     */
    private Callback callback;

    /**
     * Ids in the order their uploads succeed, not input order; the serializer turns this list into
     * the submit body, and the handler compares its size with pendingCount.
     */
    private List<String> uploadedIds = new ArrayList<>();

    public void setDeleteAfterUpload(boolean deleteAfterUpload) {
        this.deleteAfterUpload = deleteAfterUpload;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * 待上传的个数，文件上传完成后将发起提交表单请求
     */
    private int pendingCount = -100;
    /**
     * Only the image path reads it, passing each compressed file to FileUtil.process before that
     * file is uploaded.
     */
    private boolean deleteAfterUpload;
    private List<String> imagePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Matched to videoPaths by index; extra covers are ignored, and videos without one upload
     * alone.
     */
    private List<String> videoCovers = new ArrayList<>();
    private List<String> audioPaths = new ArrayList<>();
    private List<String> documentPaths = new ArrayList<>();

    /**
     * Both maps are keyed by the caller's path (for images, the path before compression) and get
     * one entry per successful upload: idMap keeps the last id for a key, the multimap keeps all
     * of them, so a path listed twice yields two ids there but one in idMap.
     */
    private ListMultimap<String, String> idMultimap = ArrayListMultimap.create();
    private Map<String, String> idMap = new HashMap<>();
    private List<UploadFile> uploadedFiles = new ArrayList<>();

    /**
     * @param submitUrl     提交到服务器
     * @param serializer    任务描述json生成器
     * @param callback      任务描述提交成功后回调接口
     * @param imagePaths    待上传的图片
     * @param videoPaths    待上传的视频
     * @param videoCovers   待上传的视频缩略图
     * @param audioPaths    待上传的语音
     * @param documentPaths 待上传的文档
     */
    private FileUploader(String submitUrl, JsonSerializer serializer, Callback callback,
                         List<String> imagePaths, List<String> videoPaths, List<String> videoCovers,
                         List<String> audioPaths, List<String> documentPaths) {
        this.submitUrl = submitUrl;
        this.serializer = serializer;
        this.callback = callback;

        // The elements are copied into this object's own lists, so later changes to the caller's
        // lists do not affect the batch; null or empty ones leave the field empty.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            this.imagePaths.addAll(imagePaths);
        }
        if (videoPaths != null && !videoPaths.isEmpty()) {
            this.videoPaths.addAll(videoPaths);
        }
        if (videoCovers != null && !videoCovers.isEmpty()) {
            this.videoCovers.addAll(videoCovers);
        }
        if (audioPaths != null && !audioPaths.isEmpty()) {
            this.audioPaths.addAll(audioPaths);
        }
        if (documentPaths != null && !documentPaths.isEmpty()) {
            this.documentPaths.addAll(documentPaths);
        }
    }

    /**
     * 向服务器提交数据
     *
     * @param url        服务器地址
     * @param serializer 序列化json生成器
     * @param callback   请求回调接口
     */
    private void postJson(final String url, final JsonSerializer serializer, final Callback callback) {
        // With no URL nothing is sent, and callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The serializer gets the ids collected so far; when called from the handler, that is
        // every successful upload.
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(serializer.serialize(uploadedIds))
                .build()
                .execute(callback);
    }

    public void start() {
        if (TextUtils.isEmpty(uploadUrl)) {
            // A missing upload URL falls back to a fixed server endpoint.
            uploadUrl = "https://grid-server.example:8443/zhzlApp/common/uploadFile";
        }
        // videoCovers is left out of both this test and the count, because each cover travels
        // inside its video's request. With nothing to upload, the listener gets the empty list and
        // the submit goes out at once.
        if (imagePaths.isEmpty() && videoPaths.isEmpty() && audioPaths.isEmpty() && documentPaths.isEmpty()) {
            if (completeListener != null) {
                completeListener.onUploadComplete(uploadedFiles);
            }
            postJson(submitUrl, serializer, callback);
        } else {
            // Set before any upload starts, because the missing-file and cancel paths decrement it
            // and the handler compares against it; e.g. 2 images, 1 video and 1 document give 4.
            pendingCount = imagePaths.size() + videoPaths.size() + audioPaths.size() + documentPaths.size();
            // These only start asynchronous work, so results of all four kinds arrive interleaved
            // and in any order.
            uploadImages();
            uploadVideos();
            uploadAudios();
            uploadDocuments();
        }
    }

    /**
     * 上传照片
     */
    private void uploadImages() {
        if (!imagePaths.isEmpty()) {
            for (final String path : imagePaths) {
                // Compression is asynchronous; the original path is captured and passed as the
                // key, so the id maps refer to the paths the caller supplied.
                ImageCompressor.compress(BaseApp.getInstance(), new File(path), new ImageCompressor.CompressListener() {
                    @Override
                    public void onCompressed(File file) {
                        if (deleteAfterUpload) {
                            com.github.library.file.FileUtil.process(file.getPath());
                        }
                        uploadKeyedFile(file.getPath(), "图片", path);
                    }
                });
            }
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideos() {
        if (!videoPaths.isEmpty()) {
            for (int i = 0; i < videoPaths.size(); i++) {
                // E.g. 3 videos with 2 covers: the first two go through uploadWithCover, the third
                // through uploadFile.
                if (i < videoCovers.size()) {
                    uploadWithCover(videoPaths.get(i), "视频", videoCovers.get(i));
                } else {
                    uploadFile(videoPaths.get(i), "视频");
                }
            }
        }
    }

    /**
     * 上传语音
     */
    private void uploadAudios() {
        if (!audioPaths.isEmpty()) {
            for (String audioPath : audioPaths) {
                uploadFile(audioPath, "语音");
            }
        }
    }

    /**
     * 上传文档
     */
    private void uploadDocuments() {
        if (!documentPaths.isEmpty()) {
            for (String documentPath : documentPaths) {
                uploadFile(documentPath, "文档");
            }
        }
    }

    private void uploadKeyedFile(final String path, final String category, final String key) {
        final File uploadFile = new File(path);
        if (!uploadFile.exists()) {
            // A missing file shrinks the expected count instead of adding an id, and the 275 lets
            // the handler recheck, so the batch can still complete with fewer ids.
            pendingCount--;
            handler.sendEmptyMessage(275);
            return;
        }
        Logger.log("----上传的文件大小----" + FileUploader.formatSize(uploadFile.length()));

        String fileName = uploadFile.getName();
        if (TextUtils.equals(category, "图片") && fileName.contains(":")) {
            // Only the part after the last colon is sent as the name, e.g. a:b.jpg becomes b.jpg;
            // the file on disk is unchanged.
            fileName = fileName.substring(fileName.lastIndexOf(":") + 1);
        }
        OkHttpUtils.post()
                .url(uploadUrl)
                .addParams("category", category)
                .addFile("file", fileName, uploadFile)
                .build()
                .execute(new UploadFileCallback(fileName) {
                    @Override
                    void handleResponse(Response<UploadFile> response, int id) {
                        // Only a success value of "1" with data counts. Any other response is
                        // reported as a failure.
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                            final UploadFile data = response.getData();

                            // The four records are updated before 275 is sent, so the handler
                            // already sees this id when it checks the count.
                            uploadedIds.add(data.getId());
                            idMap.put(key, data.getId());
                            idMultimap.put(key, data.getId());
                            uploadedFiles.add(data);

                            handler.sendEmptyMessage(275);
                        } else {
                            reportFailure();
                        }
                    }

                    @Override
                    void retry() {
                        // Runs the whole upload again with the same path, category and key,
                        // including the existence check; pendingCount is not touched, so a later
                        // success fills the count as usual.
                        uploadKeyedFile(path, category, key);
                    }
                });
    }

    /**
     * 直接上传文件
     *
     * @param path     文件路径
     * @param category 文件类型
     */
    private void uploadFile(final String path, final String category) {
        final File uploadFile = new File(path);
        if (!uploadFile.exists()) {
            pendingCount--;
            handler.sendEmptyMessage(275);
            return;
        }
        Logger.log("----上传的文件大小----" + FileUploader.formatSize(uploadFile.length()));

        String fileName = uploadFile.getName();
        if (TextUtils.equals(category, "图片") && fileName.contains(":")) {
            fileName = fileName.substring(fileName.lastIndexOf(":") + 1);
        }
        OkHttpUtils.post()
                .url(uploadUrl)
                .addParams("category", category)
                .addFile("file", fileName, uploadFile)
                .build()
                .execute(new UploadFileCallback(fileName) {
                    @Override
                    void handleResponse(Response<UploadFile> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1") && response.getData() != null) {
                            final UploadFile data = response.getData();
                            uploadedIds.add(data.getId());
                            // Keyed by the path itself, where uploadKeyedFile uses a separate key.
                            idMap.put(path, data.getId());
                            idMultimap.put(path, data.getId());
                            uploadedFiles.add(data);
                            handler.sendEmptyMessage(275);
                        } else {
                            reportFailure();
                        }
                    }

                    @Override
                    void retry() {
                        uploadFile(path, category);
                    }
                });
    }

    /**
     * 上传带有封面的文件
     *
     * @param path     文件路径
     * @param category 文件类型
     * @param coverUrl 缩略图路径
     */
    private void uploadWithCover(final String path, final String category, final String coverUrl) {
        final File uploadFile = new File(path);
        if (!uploadFile.exists()) {
            pendingCount--;
            handler.sendEmptyMessage(275);
            return;
        }
        final File coverFile = new File(coverUrl);
        Logger.log("----上传的文件大小----" + FileUploader.formatSize(uploadFile.length()));

        // A missing cover is not an error: the video goes through uploadFile alone and is still
        // the single pending item it was counted as.
        if (coverFile.exists()) {
            ImageCompressor.compress(BaseApp.getInstance(), coverFile, new ImageCompressor.CompressListener() {
                @Override
                public void onCompressed(File compressedFile) {
                    String coverFileName = compressedFile.getName();
                    if (coverFileName.contains(":")) {
                        // Only the cover's name is trimmed after the last colon; the video keeps
                        // its own name.
                        coverFileName = coverFileName.substring(coverFileName.lastIndexOf(":") + 1);
                    }
                    // Video and compressed cover go in one multipart request, and the response's
                    // single id is recorded for the pair.
                    OkHttpUtils.post()
                            .url(uploadUrl)
                            .addParams("category", category)
                            .addFile("file", uploadFile.getName(), uploadFile)
                            .addFile("fileCover", coverFileName, compressedFile)
                            .build()
                            .execute(new UploadFileCallback(uploadFile.getName()) {
                                @Override
                                void handleResponse(Response<UploadFile> responseData, int id) {
                                    if (TextUtils.equals(responseData.getSuccess(), "1") && responseData.getData() != null) {
                                        final UploadFile data = responseData.getData();
                                        uploadedIds.add(data.getId());
                                        idMap.put(path, data.getId());
                                        idMultimap.put(path, data.getId());
                                        uploadedFiles.add(data);
                                        handler.sendEmptyMessage(275);
                                    } else {
                                        reportFailure();
                                    }
                                }

                                @Override
                                void retry() {
                                    // A retry starts again from the original paths, so the cover
                                    // is compressed again too.
                                    uploadWithCover(path, category, coverUrl);
                                }
                            });
                }
            });
        } else {
            uploadFile(path, category);
        }
    }

    /**
     * 所有文件上传完成后的回调接口
     */
    public interface UploadCompleteListener {
        void onUploadComplete(List<UploadFile> uploadFiles);
    }


    public interface JsonSerializer {
        String serialize(List<String> uploadFileIds);
    }

    /**
     * 消息处理：275 表示一个文件上传完成，276 表示上传失败
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so the count check, the listener and the submit
        // run on the main thread whatever thread sent the message.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 275) {
                // Successful ids must equal the count left after skipped and cancelled files; e.g.
                // 4 files, one missing and one cancelled, give pendingCount 2, met after two
                // successes.
                if (uploadedIds.size() == pendingCount) {
                    // After the reset to -100, a later 275 finds no match, since a list size is
                    // never negative, so the listener and the submit cannot run again unless start
                    // runs again.
                    pendingCount = -100;
                    if (completeListener != null) {
                        completeListener.onUploadComplete(uploadedFiles);
                    }
                    postJson(submitUrl, serializer, callback);
                    // Drops any queued 275 or 276 so nothing already waiting is handled after the
                    // submit.
                    handler.removeCallbacksAndMessages(null);
                }
            } else if (msg.what == 276) {
                if (callback != null) {
                    // Sent for every failure, even one the user then retries, so callback can see
                    // onError and later a normal submit response.
                    callback.onError(null, new Exception("上传失败"), 0);
                }
            }
        }
    };

    /**
     * Returns the live map, not a copy; it is complete only once the listener has been called.
     */
    public Map<String, String> getIdMap() {
        return idMap;
    }

    public ListMultimap<String, String> getIdMultimap() {
        return idMultimap;
    }

    /**
     * The listener is read when the batch completes, so it must be set before the last upload
     * finishes, or before start when there is nothing to upload.
     */
    public void setCompleteListener(UploadCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public static class UploadBuilder {
        private String submitUrl;
        private FileUploader uploader;
        private JsonSerializer serializer;
        private Callback callback;
        private List<String> imagePaths;
        private List<String> videoPaths;
        private List<String> videoCovers;
        private List<String> audioPaths;
        private List<String> documentPaths;
        private boolean deleteAfterUpload;

        public UploadBuilder(String url, JsonSerializer serializer, Callback callback) {
            this.submitUrl = url;
            this.serializer = serializer;
            this.callback = callback;
        }

        public UploadBuilder setImagePaths(List<String> imagePaths) {
            this.imagePaths = imagePaths;
            return this;
        }

        public UploadBuilder setVideoPaths(List<String> videoPaths, List<String> videoCovers) {
            this.videoPaths = videoPaths;
            this.videoCovers = videoCovers;
            return this;
        }

        public UploadBuilder setAudioPaths(List<String> audioPaths) {
            this.audioPaths = audioPaths;
            return this;
        }

        public UploadBuilder setDocumentPaths(List<String> documentPaths) {
            this.documentPaths = documentPaths;
            return this;
        }

        public UploadBuilder setDeleteAfterUpload(boolean deleteAfterUpload) {
            this.deleteAfterUpload = deleteAfterUpload;
            return this;
        }

        public FileUploader build() {
            // Each build creates a new uploader from the current settings; deleteAfterUpload is
            // set afterwards because the constructor does not take it.
            uploader = new FileUploader(submitUrl, serializer, callback, imagePaths, videoPaths, videoCovers,
                    audioPaths, documentPaths);
            uploader.setDeleteAfterUpload(deleteAfterUpload);
            return uploader;
        }
    }

    /**
     * 格式化文件大小，带单位
     *
     * @param fileSize 文件大小
     * @return format size
     */
    private static String formatSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String size;
        // Thresholds are powers of 1024, e.g. 1536 bytes gives 1.50K and 5242880 bytes gives
        // 5.00M.
        if (fileSize < 1024) {
            size = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            size = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            size = df.format((double) fileSize / 1048576) + "M";
        } else {
            size = df.format((double) fileSize / 1073741824) + "G";
        }
        return size;
    }

    /**
     * 上传文件回调，失败的话提示重试
     */
    private abstract class UploadFileCallback extends ResponseCallBack {
        private String fileName;

        UploadFileCallback(String name) {
            super(UploadFile.class);
            // Used only to name the file in the retry dialog's message.
            fileName = name;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object response, int id) {
            // The cast assumes the response object is the Response wrapper created for
            // UploadFile.class.
            handleResponse((Response<UploadFile>) response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            // A network error takes the same path as a rejected response: a retry dialog plus 276.
            reportFailure();
        }

        /** Every failed upload both shows the retry dialog and sends 276. */
        void reportFailure() {
            showRetryDialog(fileName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retry();
                }
            });
            handler.sendEmptyMessage(276);
        }

        abstract void handleResponse(Response<UploadFile> response, int id);

        abstract void retry();
    }

    /**
     * 显示 重试对话框
     *
     * @param content  内容
     * @param listener onClick
     */
    private void showRetryDialog(String content, DialogInterface.OnClickListener listener) {
        Log.d("upload_debug", "onError content is " + content);

        // The dialog is built on an application-wide context, so the window type below is set to
        // let it show outside an activity: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE from
        // API 24, TYPE_TOAST before.
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoApplication.context);
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle("提示");
        alertDialog.setMessage(content + "没有上传成功，是否重新上传？");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", listener);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling gives up on this file: the expected count drops and 275 rechecks
                // completion, as for a missing file.
                FileUploader.this.pendingCount--;
                FileUploader.this.handler.sendEmptyMessage(275);
                dialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so the batch waits until the user
        // picks one of the two buttons.
        alertDialog.setCancelable(false);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        if (alertDialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
            } else if (Build.VERSION.SDK_INT >= 24) {
                alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_PHONE));
            } else {
                alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
            }
        }

        alertDialog.show();
    }
}
