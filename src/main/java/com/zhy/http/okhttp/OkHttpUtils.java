/*
 * Holds the process-wide OkHttpClient and moves request results onto the main thread. The static
 * get, post and postString hand out builders, and their build() yields a RequestCall. Its
 * execute(callback) calls back into execute here, which enqueues the okhttp Call and routes each
 * outcome through sendFailResultCallback or sendSuccessResultCallback. Both of these post to
 * mainHandler, so onError or onResponse is followed by onAfter on the main thread. RequestCall
 * reads the shared client each time it builds a call, so a client swapped in by initClient only
 * affects calls built afterwards.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求入口：持有共享的 OkHttpClient，构建 get/post/postString 请求，
 * 并把回调切回主线程（主 Looper 上的 Handler）。
 */
public class OkHttpUtils {
    /**
     * Set by initClient under the class lock; volatile, so the unlocked null check in getInstance
     * sees a fully published instance.
     */
    private static volatile OkHttpUtils instance;

    private OkHttpClient okHttpClient;
    private final Handler mainHandler;

    public OkHttpUtils(OkHttpClient client) {
        // A null client falls back to a default OkHttpClient.
        okHttpClient = client != null ? client : new OkHttpClient();
        // Bound to the main Looper, so every posted callback runs on the UI thread whichever
        // thread posts it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Replaces the shared client (OkHttpApplication calls this with its configured client). */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // The first call creates the instance. Later calls only swap the client, and a null
            // client then leaves the current one in place.
            if (instance == null) {
                instance = new OkHttpUtils(client);
            } else if (client != null) {
                instance.okHttpClient = client;
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            // With no earlier initClient, the instance gets a default OkHttpClient.
            initClient(null);
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * Runs the call on OkHttp's dispatcher threads; parsing happens there, and onBefore,
     * onResponse, onError and onAfter run on the main thread.
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        final Callback finalCallback = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        // The id set on the builder is passed unchanged to every callback method for this request.
        final int id = requestCall.getOkHttpRequest().getId();
        // Needs the Call already built; RequestCall.execute runs buildCall before coming here.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is reported as an error instead
                    // of being parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    // With the default validateReponse, a 404 answer ends here with a message
                    // ending in "is : 404", and nothing is parsed.
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    // An exception thrown by validateReponse or parseNetworkResponse is delivered
                    // to onError.
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    // The body is closed whether parsing read it, failed, or never ran, which
                    // releases the connection.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /** Posts to the main thread. */
    public Executor getDelivery() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // Each getDelivery call returns a new Executor, but all of them post to the same
                // mainHandler, so runnables run in the order they were posted.
                mainHandler.post(command);
            }
        };
    }

    /** Cancels every queued or running call whose tag equals the given one. */
    public void cancelTag(Object tag) {
        // A null tag cancels nothing.
        if (tag == null) return;
        // Tags are matched with equals. Cancelled calls then end in onFailure or in the isCanceled
        // check in execute, and both paths reach onError.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
