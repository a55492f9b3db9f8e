/*
 * Service contract for map screens: showing a map from a URL scheme, showing a point with an
 * address, and navigating for a result. Coordinates are passed as strings.
 */
package com.elrerel.commonlib.route.protocol;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface MapProtocol extends IProvider {
    void showMap(Context context, String urlScheme);

    void showLocation(Context context, String longitude, String latitude, String addr);

    void navigateTo(Activity activity, int requestCode, String longitude, String latitude, String addr);
}
