/*
 * Builder-style downloader: url, fileName and listener are set by chaining, then download()
 * fetches the file asynchronously with a shared OkHttp client and streams the body into the app's
 * files directory. Network errors, non-success responses, write errors and an invalid URL all go
 * through fail. Both success and failure are posted to a main-thread handler, so listeners may
 * touch views. The listener is captured when download starts, so changing it later affects only
 * later downloads.
 */
package com.github.library.FileDeal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：url(..).fileName(..).download(..)，存到应用的外部文件目录（无外部存储时用内部目录），回调在主线程
 */
public class FileDownUtil {

    /** 文件服务器地址（服务端配置下发）：url 不以 http 开头时加在前面 */
    public static String fileServer;
    /**
     * Created lazily and shared by all instances, so every download goes through one client.
     */
    private static OkHttpClient client;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private String fileName;
    private OnCompleteListener listener;

    public FileDownUtil(Context context) {
        // The application context is held when available, so a pending download does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public FileDownUtil url(String url) {
        this.url = url;
        return this;
    }

    public FileDownUtil fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public FileDownUtil listener(OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    /** 下载，成功时回调 response（失败只记日志） */
    public void download(final SimpleResponse response) {
        // Replaces any listener set earlier; on failure this path does nothing.
        listener(new OnCompleteListener() {
            @Override
            public void onSuccess(File file) {
                response.onResponse(file);
            }

            @Override
            public void onFailed() {
            }
        });
        download();
    }

    public void download() {
        // Captured so the callbacks report to the listener in effect when this download started.
        final OnCompleteListener l = listener;
        final File target;
        try {
            // Only the last path segment is kept: url "/files/a/b.pdf" with no fileName saves as
            // b.pdf in dir(), and an existing file of that name is overwritten.
            target = new File(dir(), new File(fileName != null ? fileName : FilesBean.nameOf(url)).getName());
            // Relative urls get fileServer in front: fileServer S and url "/f.png" give S +
            // "/f.png". Without fileServer the relative url goes to the request builder unchanged.
            String full = url != null && !url.startsWith("http") && fileServer != null ? fileServer + url : url;
            client().newCall(new Request.Builder().url(full).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(l);
                }

                @Override
                public void onResponse(Call call, Response resp) {
                    try {
                        // Unsuccessful status codes count as failure, so an error body is not
                        // saved as the file.
                        if (!resp.isSuccessful() || resp.body() == null) {
                            fail(l);
                            return;
                        }
                        InputStream in = resp.body().byteStream();
                        OutputStream out = new FileOutputStream(target);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                        // Posted only after both streams are closed, so the listener receives a
                        // completely written file.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (l != null) l.onSuccess(target);
                            }
                        });
                    } catch (IOException e) {
                        // Removes the partly written file before reporting failure.
                        target.delete();
                        fail(l);
                    } finally {
                        // Runs on every path, including the early return above, so the response is
                        // always closed.
                        resp.close();
                    }
                }
            });
        } catch (RuntimeException e) {
            // url 为空或无效
            fail(l);
        }
    }

    private void fail(final OnCompleteListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onFailed();
            }
        });
    }

    private File dir() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * synchronized so two threads calling this for the first time at once end up with a single
     * client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public abstract static class SimpleResponse {
        public abstract void onResponse(File file);
    }

    public abstract static class OnCompleteListener {
        public abstract void onSuccess(File file);

        public abstract void onFailed();
    }
}
