/*
 * Reports whether the device has a connected active network, using the application-wide context to
 * reach the connectivity service.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrerel.grid.app.BaseApp;

public final class NetworkUtil {
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * 是否联网
     * @return
     */
    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
