/*
 * Module hook that turns off push SDK debug logging and then initializes the SDK with the
 * application on create.
 */
package com.solrozo.push;

import android.app.Application;

import com.calrorio.app.AppModule;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送模块：启动时初始化极光推送；别名由 PushControlService 在登录、注销时设置。
 */
public class PushApplication implements AppModule
{
    @Override
    public void attachBaseContext( Application application )
    {
    }

    @Override
    public void onCreate( Application application )
    {
        JPushInterface.setDebugMode( false );
        JPushInterface.init( application );
    }
}
