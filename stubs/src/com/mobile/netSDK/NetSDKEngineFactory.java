// Stand-in for the vendor DVR SDK (com.mobile.netSDK): makes an engine for a device URI.
package com.mobile.netSDK;

import android.net.Uri;

public class NetSDKEngineFactory {
    public static NetSDKEngine createNetSDKEngine(Uri uri) {
        return uri == null ? null : new NetSDKEngine(uri);
    }
}
