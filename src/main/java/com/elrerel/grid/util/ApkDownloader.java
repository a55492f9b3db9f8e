/*
 * Starts a file download through the system DownloadManager and returns its task id. The file goes
 * into the zhichengDownload folder on external storage under its bare name. If the caller passes a
 * receiver, it is registered for ACTION_DOWNLOAD_COMPLETE, and the system calls it when any
 * download finishes.
 */
package com.elrerel.grid.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.elrerel.commonlib.config.ServerConfig2;

import java.io.File;

/**
 * 用系统 DownloadManager 把附件下到外部存储的 zhichengDownload 目录，
 * 下载结束时系统广播 ACTION_DOWNLOAD_COMPLETE 给调用方的 receiver。
 */
public class ApkDownloader {

    /**
     * Folder name under external storage; callers that open the file afterwards build the same
     * path from it.
     */
    public static final String DIR = "zhichengDownload";

    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** 开始下载，返回下载任务的 id。visitPath 是相对路径时接在服务器地址后面。 */
    public static long download(String url, String fileName, BroadcastReceiver receiver, Context context) {
        // Addresses not starting with "http" are treated as relative: "files/a.apk" becomes
        // FILE_SERVER + "/files/a.apk", and "/files/a.apk" gets no second slash.
        if (url != null && !url.startsWith("http")) {
            url = ServerConfig2.FILE_SERVER + (url.startsWith("/") ? "" : "/") + url;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // the callers look for the file there; DownloadManager takes no other public folder than the standard ones by name
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), DIR + File.separator + new File(fileName).getName())));
        if (receiver != null) {
            try {
                // Unregistering first keeps a receiver reused across several downloads from being
                // registered twice; Android throws IllegalArgumentException when it was never
                // registered, and that is ignored below.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 还没注册过
            }
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        return getDownloadManager(context).enqueue(request);
    }
}
