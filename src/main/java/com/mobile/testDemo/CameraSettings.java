/*
 * Static helpers over a private preferences file; host() and cameras() read it on every call, so a
 * changed setting shows up the next time a screen builds its list.
 */
package com.mobile.testDemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头演示的地址设置。演示里写死的设备地址都换成这里的主机：SharedPreferences "camera_demo" 的
 * "camera_host"，没有时取系统属性 grid.camera.host，默认 127.0.0.1（本机）。摄像头列表取 "cameras"
 * （逗号分隔的 主机:端口），没有时就是 主机:8000 一台。
 */
public class CameraSettings {
    public static final String PREFS = "camera_demo";
    public static final String KEY_HOST = "camera_host";
    public static final String KEY_CAMERAS = "cameras";
    public static final String PROPERTY_HOST = "grid.camera.host";
    public static final int DEFAULT_PORT = 8000;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String host(Context context) {
        String host = prefs(context).getString(KEY_HOST, null);
        // A missing or empty preference falls back to the system property, then to the loopback
        // address.
        return TextUtils.isEmpty(host) ? System.getProperty(PROPERTY_HOST, "127.0.0.1") : host;
    }

    /** 设置里的摄像头，每项 "主机:端口"。 */
    public static List<String> cameras(Context context) {
        List<String> list = new ArrayList<>();
        String text = prefs(context).getString(KEY_CAMERAS, "");
        // Items are trimmed and blanks skipped, e.g. " a:1, ,b:2" gives "a:1" and "b:2"; an empty
        // setting yields only a blank item, which is skipped.
        for (String item : text.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) list.add(item.trim());
        }
        // With no usable entries the list has exactly one camera, the host on DEFAULT_PORT, e.g.
        // "camhost:8000".
        if (list.isEmpty()) list.add(host(context) + ":" + DEFAULT_PORT);
        return list;
    }
}
