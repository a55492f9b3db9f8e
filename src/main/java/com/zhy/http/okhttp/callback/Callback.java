package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Result of one request. parseNetworkResponse runs on the network thread; onBefore, onResponse,
 * onError and onAfter run on the main thread. An exception thrown while parsing reaches onError.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Upload/download progress, 0..1; called on the main thread when reported. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Only 2xx answers are parsed; others go to onError. */
    public boolean validateReponse(okhttp3.Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(okhttp3.Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Used when execute is given no callback: the body is dropped. */
    public static Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
