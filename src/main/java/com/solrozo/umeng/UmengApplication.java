/*
 * Sets up the Umeng analytics agent when the app module is created, then forwards every activity's
 * resume and pause to it so page visits are reported without each activity calling the agent.
 * attachBaseContext does nothing, and all work happens in onCreate. Activities resumed before
 * onCreate registers the callbacks are not reported.
 */
package com.solrozo.umeng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calrorio.app.AppModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计模块（appkey、渠道在清单的 UMENG_APPKEY、UMENG_CHANNEL 里）：
 * 普通统计场景，收集崩溃，每个界面进入、离开时通知统计。
 */
public class UmengApplication implements AppModule
{
    @Override
    public void attachBaseContext( Application application )
    {
    }

    @Override
    public void onCreate( Application application )
    {
        // Normal scenario, crash capture on and debug logging off are all set before the lifecycle
        // callbacks are registered, so the first reported page already runs with them.
        MobclickAgent.setScenarioType( application, MobclickAgent.EScenarioType.E_UM_NORMAL );
        MobclickAgent.setCatchUncaughtExceptions( true );
        MobclickAgent.setDebugMode( false );
        // Only resume and pause are forwarded to the agent; the other callbacks exist because the
        // interface requires them.
        application.registerActivityLifecycleCallbacks( new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityResumed( Activity activity )
            {
                MobclickAgent.onResume( activity );
            }

            @Override
            public void onActivityPaused( Activity activity )
            {
                MobclickAgent.onPause( activity );
            }

            @Override
            public void onActivityCreated( Activity activity, Bundle savedInstanceState )
            {
            }

            @Override
            public void onActivityStarted( Activity activity )
            {
            }

            @Override
            public void onActivityStopped( Activity activity )
            {
            }

            @Override
            public void onActivitySaveInstanceState( Activity activity, Bundle outState )
            {
            }

            @Override
            public void onActivityDestroyed( Activity activity )
            {
            }
        } );
    }
}
