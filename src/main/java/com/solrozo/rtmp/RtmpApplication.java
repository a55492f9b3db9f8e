/*
 * Module hook that keeps the application context and makes sure the video directory exists at
 * startup.
 */
package com.solrozo.rtmp;

import android.app.Application;
import android.content.Context;

import com.calrorio.app.AppModule;

import java.io.File;

/**
 * 录像与推流模块：保存应用上下文，并准备录制视频的存放目录。
 */
public class RtmpApplication implements AppModule
{
    public static Context appContext;

    @Override
    public void attachBaseContext( Application application )
    {
    }

    @Override
    public void onCreate( Application application )
    {
        appContext = application;
        getVideoDir( application );
    }

    /** 录制视频的目录（应用外部存储的 Movies，没有时用内部存储），不存在时创建 */
    public static File getVideoDir( Context context )
    {
        // External app storage is null when unavailable; both paths end in a Movies subfolder,
        // created if absent.
        File dir = context.getExternalFilesDir( "Movies" );
        if ( dir == null )
            dir = new File( context.getFilesDir(), "Movies" );
        if ( !dir.exists() )
            dir.mkdirs();
        return dir;
    }
}
