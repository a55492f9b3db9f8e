/*
 * ARouter service at "/app/info" that opens the CaptureActivity scanner for a result and exposes
 * the application context.
 */
package com.elrerel.grid.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.route.protocol.AppProtocol;
import com.elrerel.grid.app.BaseApp;
import com.zbar.lib.activity.CaptureActivity;

@Route(path = "/app/info")
public class AppProtocolImpl implements AppProtocol {

    /**
     * The scan result comes back to the caller's onActivityResult under the given requestCode.
     */
    @Override
    public void openForResult(Activity activity,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        // Returns the application singleton, not an activity context.
        return BaseApp.getInstance();
    }


    @Override
    public void init(Context context) {
    }
}
