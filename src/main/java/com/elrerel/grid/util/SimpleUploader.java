/*
 * Uploads files one call at a time to a fixed endpoint and, once as many results as the count
 * given to the constructor have come back, posts the collected ids as JSON to serverUrl. Each
 * upload ends in one 275 message and is counted either as an id in uploadedIds or as a failedCount
 * increment. The main-looper handler submits when the two sum to pendingCount. There is no retry,
 * so failures only add to failedCount.
 */
package com.elrerel.grid.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrorio.logger.Logger;
import com.elrerel.grid.bean.response.UploadFile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 上传文件
 */
@Deprecated
public class SimpleUploader {
    public interface UploadResultCallback {
        void onUploaded(UploadFile data);
    }

    private String serverUrl;
    private ListSerializer serializer;
    private Callback callback;
    private List<String> uploadedIds = new ArrayList<>();
    /**
     * The number of upload calls the caller will make; it must be known up front, since the
     * handler compares against it.
     */
    private int pendingCount = -100;
    private int failedCount = 0;

    public SimpleUploader(int pendingCount, String serverUrl, ListSerializer serializer, Callback callback) {
        this.pendingCount = pendingCount;
        this.serverUrl = serverUrl;
        this.serializer = serializer;
        this.callback = callback;

        // The handler field is already set here, because field initializers run before the
        // constructor body; a count of 0 submits at once, with no upload.
        if (pendingCount == 0) {
            handler.sendEmptyMessage(275);
        }
    }

    public void upload(String category, File file, final UploadResultCallback callback) {
        if (!file.exists()) {
            failedCount++;
            handler.sendEmptyMessage(275);
            return;
        }
        Logger.log("----上传的文件大小----" + SimpleUploader.formatSize(file.length()));
        OkHttpUtils.post()
                .url("https://grid-server.example:8443/zhzlApp/common/uploadFile")
                .addParams("category", category)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new ResponseCallBack(UploadFile.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failedCount++;
                        handler.sendEmptyMessage(275);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Object response, int id) {
                        final Response<UploadFile> responseData = (Response<UploadFile>) response;
                        // A success flag of 1 with null data still calls the per-file callback,
                        // passing null, but counts as a failure; callback here is the per-file
                        // listener, not the Callback field used for the submit.
                        if (TextUtils.equals(responseData.getSuccess(), "1")) {
                            if (callback != null) {
                                callback.onUploaded(responseData.getData());
                            }

                            final UploadFile data = responseData.getData();
                            if (data != null) {
                                uploadedIds.add(data.getId());
                            } else {
                                failedCount++;
                            }
                            // Every answered upload sends 275.
                            handler.sendEmptyMessage(275);
                        } else {
                            failedCount++;
                            handler.sendEmptyMessage(275);
                        }
                    }
                });
    }

    /**
     * Serializes the ids gathered so far; from the handler, that is every successful upload, with
     * failures left out.
     */
    private void postJson(final String url, final ListSerializer serializer, final Callback callback) {
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(serializer.serialize(uploadedIds))
                .build()
                .execute(callback);
    }

    public interface ListSerializer {
        String serialize(List<String> uploadFileIds);
    }

    /**
     * 275 表示一个文件上传完成
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 275) {
                // With a count of 0, every 275 submits again. Otherwise the count is reset to -100
                // after the single submit, once every upload has finished.
                if (SimpleUploader.this.pendingCount == 0) {
                    postJson(serverUrl, serializer, callback);
                } else if (uploadedIds.size() + failedCount == pendingCount) {
                    pendingCount = -100;
                    postJson(serverUrl, serializer, callback);
                }
            }
        }
    };

    /**
     * 格式化文件大小，带单位
     *
     * @param fileSize 文件大小
     * @return format size
     */
    public static String formatSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String size;
        // E.g. 500 bytes gives 500.00B and 2048 bytes gives 2.00K.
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
}
