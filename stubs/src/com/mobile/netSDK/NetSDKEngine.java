// Stand-in for the vendor DVR SDK (com.mobile.netSDK): a stream engine for a device URI. No device is reachable, so no
// data flows: once a listener is set it gets one message MSG_CONNECT_FAILED (on the main thread) with the URI as info.
package com.mobile.netSDK;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class NetSDKEngine {
    public static final int MSG_CONNECT_FAILED = -1;

    private final Uri uri;
    private DataAndMessageCallback listener;

    NetSDKEngine(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() { return uri; }

    public void setDataAndMessageListener(DataAndMessageCallback callback) {
        listener = callback;
        if (callback == null) {
            return;
        }
        final byte[] info = String.valueOf(uri).getBytes();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMessageCallback(MSG_CONNECT_FAILED, 0, info);
                }
            }
        });
    }
}
