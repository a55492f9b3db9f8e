/*
 * Service contract for opening a browser screen with a URL, title and request code. One method
 * also takes two Serializable extras, each paired with a string argument; the other takes a single
 * string argument.
 */
package com.elrerel.commonlib.route.protocol;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.Serializable;

public interface BrowserProtocol extends IProvider {
    void openBrowser(Context context, String url, String title, int requestCode, Serializable extra1, String arg1, Serializable extra2, String arg2);

    void openBrowserWithTitle(Context context, String url, String title, int requestCode, String arg1);
}
