/*
 * ARouter service at "/app/browser_open" that opens web pages either in BrowserActivity or in
 * ExportActivity.
 */
package com.elrerel.grid.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrerel.commonlib.route.protocol.BrowserProtocol;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;
import com.solrozo.webview.BrowserActivity;

import java.io.Serializable;

@Route(name = "浏览器界面", path = "/app/browser_open")
public class BrowserProtocolImpl implements BrowserProtocol {
    /**
     * Passes every argument through unchanged, including the two named serializable extras.
     */
    @Override
    public void openBrowser(Context context, String url, String title, int type, Serializable data, String dataName, Serializable extra, String extraName){
        BrowserActivity.start(context, url, title, type, data, dataName, extra, extraName);
    }

    /**
     * The name argument is ignored; a new ExportCallback and the fixed string "android" are always
     * passed instead.
     */
    @Override
    public void openBrowserWithTitle(Context context, String url, String title, int type, String name) {
        ExportActivity.start(context, title, url, type, new ExportCallback(), "android");
    }

    @Override
    public void init(Context context) {
    }
}
