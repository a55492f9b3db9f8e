/*
 * Holds one OkHttpRequest plus optional per-call timeouts and turns them into an okhttp Call.
 * buildCall generates the Request, picks the shared client or a copy with the timeouts, and stores
 * both the request and the call; getCall, getRequest and cancel read them afterwards.
 * execute(callback) posts onBefore to the main thread, then hands itself to OkHttpUtils.execute,
 * which enqueues the stored call.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute(callback) sends it asynchronously; execute() sends it on the calling
 * thread. Timeouts set here apply to this call only.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    /**
     * Timeouts are in milliseconds; 0 or less keeps the shared client's value.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Call buildCall(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            // newBuilder copies the shared client's settings and shares its dispatcher, so
            // cancelTag still finds this call. For example, readTimeOut(5000) alone gives this
            // call a 5 second read timeout and leaves the connect and write timeouts as they were.
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        // Each build makes a fresh Call, and cancel and getCall act on the latest one.
        call = client.newCall(request);
        return call;
    }

    /** onBefore runs on the main thread before the call is queued. */
    public void execute(final Callback callback) {
        buildCall(callback);
        if (callback != null) {
            final int id = okHttpRequest.getId();
            // Posted before the call is queued, on the same main handler that later carries the
            // results, so onBefore runs before onResponse or onError.
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, id);
                }
            });
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Response execute() throws IOException {
        buildCall(null);
        // Synchronous: blocks the calling thread, runs no callbacks, and leaves closing the
        // Response to the caller.
        return call.execute();
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void cancel() {
        // Before any build there is no call, so cancel does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
