// Stand-in for the vendor DVR SDK (com.mobile.netSDK): receives stream data and engine messages.
package com.mobile.netSDK;

public interface DataAndMessageCallback {
    void onDataCallback(int type, byte[] data, int length);

    void onMessageCallback(int msgID, int param, byte[] info);
}
