/*
 * ARouter service at "/app/map_open" that hands location display and navigation to MapActivity,
 * while showMap does nothing.
 */
package com.elrerel.grid.route;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.route.protocol.MapProtocol;
import com.elrerel.grid.activity.MapActivity;

@Route(name = "地图", path = "/app/map_open")
public class MapProtocolImpl implements MapProtocol {

    @Override
    public void showMap(Context context, String bundleName) {
    }

    @Override
    public void showLocation(Context context, String addr, String title, String desc) {
        // Opens the map without expecting a result.
        MapActivity.start(context, addr, title, desc);
    }

    @Override
    public void navigateTo(Activity activity, int requestCode, String addr, String title, String desc) {
        // The caller receives the outcome through onActivityResult under requestCode.
        MapActivity.startForResult(activity, requestCode, addr, title, desc);
    }
    @Override
    public void init(Context context) {
    }
}
