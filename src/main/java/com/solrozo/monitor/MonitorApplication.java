/*
 * Module hook that stores the application context on create and derives a MAC-style code from
 * ANDROID_ID. Both the constructor and onCreate set the static instance, so getInstance returns
 * the latest object created, or makes one without a context if there is none.
 */
package com.solrozo.monitor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.calrorio.app.AppModule;

import java.util.Locale;

/**
 * 视频监控模块：保存应用上下文；getDeviceCode() 给监控平台登录用的本机标识。
 */
public class MonitorApplication implements AppModule
{
    private static MonitorApplication instance;

    /**
     * Null until onCreate runs; while null, getDeviceCode returns all zeros.
     */
    public static Context appContext;

    public MonitorApplication()
    {
        instance = this;
    }

    /** ModuleApplicaiton 创建的实例；模块未启动时新建一个（此时没有上下文） */
    public static MonitorApplication getInstance()
    {
        if ( instance == null )
            instance = new MonitorApplication();
        return instance;
    }

    @Override
    public void attachBaseContext( Application application )
    {
    }

    @Override
    public void onCreate( Application application )
    {
        instance = this;
        appContext = application;
    }

    /**
     * 本机标识，按 MAC 地址的样子排成 xx:xx:xx:xx:xx:xx（取 ANDROID_ID 的前 12 位十六进制），
     * 取不到时为全 0。
     */
    @SuppressLint( "HardwareIds" )
    public String getDeviceCode()
    {
        String id = null;
        if ( appContext != null )
            id = Settings.Secure.getString( appContext.getContentResolver(), Settings.Secure.ANDROID_ID );
        // Non-hex characters are dropped and the rest lower-cased. Padding and the 12-digit slice
        // mean "abc" becomes ab:c0:00:00:00:00, and 16 digits lose their last four.
        String hex = TextUtils.isEmpty( id ) ? "" : id.replaceAll( "[^0-9a-fA-F]", "" ).toLowerCase( Locale.US );
        while ( hex.length() < 12 )
            hex = hex + "0";
        StringBuilder sb = new StringBuilder();
        for( int i = 0; i < 12; i += 2 )
        {
            if ( i > 0 )
                sb.append( ':' );
            sb.append( hex, i, i + 2 );
        }
        return sb.toString();
    }
}
