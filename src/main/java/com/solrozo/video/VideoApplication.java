/*
 * Stores the Application in two static fields during module onCreate so that code without an
 * Activity can reach a context. Both fields stay null until onCreate runs, and attachBaseContext
 * does nothing.
 */
package com.solrozo.video;

import android.app.Application;
import android.content.Context;

import com.calrorio.app.AppModule;

/**
 * 视频通讯模块：保存应用上下文，供 LiveConfig、CallManager、通知和直播界面在没有 Activity 时使用。
 * 互动直播 SDK 在拿到服务端参数后由 LiveConfig.init 初始化。
 */
public class VideoApplication implements AppModule
{
    /** 应用上下文（两个名字指向同一个对象） */
    public static Context context;
    public static Context appContext;

    @Override
    public void attachBaseContext( Application application )
    {
    }

    @Override
    public void onCreate( Application application )
    {
        context = application;
        appContext = application;
    }
}
