/*
 * Drives one trace entity per account through the trace client. Binding an account stores its name
 * and starts the trace service, and gathering starts once the service reports success. The start
 * and stop calls are asynchronous: the listener callbacks set isTraceStarted and isGatherStarted
 * and mirror them into preferences, while stopTrace clears the fields at once. Screens that show
 * tracks use the same object for real-time location, the latest point and history requests, and
 * each request gets a fresh number from nextTag.
 */
package com.solrozo.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 鹰眼轨迹服务：一个账号一个轨迹实体（entity），登录后绑定账号并开启采集，
 * 工作轨迹页面用它查询历史轨迹、最新点和实时位置。
 */
public class MapService
{
    /** 鹰眼服务 id */
    public static final long SERVICE_ID = 160000;

    /** 采集周期、打包周期（秒） */
    private static final int GATHER_INTERVAL = 5;
    /**
     * Points are gathered every 5 seconds and sent in packs every 30.
     */
    private static final int PACK_INTERVAL = 30;

    /** 实时定位周期（秒） */
    private static final int REAL_TIME_INTERVAL = 10;

    private final Context context;

    /** 轨迹相关的开关（"workTrack"、当前实体名 "entityName"、"isTraceStarted"...） */
    public SharedPreferences prefs;

    public LBSTraceClient trackClient;

    public Trace trace;

    /** 当前绑定账号的实体名 */
    public String entityName = "";

    /** 服务与采集是否已开启 */
    public boolean isTraceStarted = false;
    public boolean isGatherStarted = false;

    /** 实时定位是否已开启 */
    public boolean isRealTimeLoc = false;

    /**
     * Source of request tags; it starts at 0, so the first tag is 1.
     */
    private final AtomicInteger tagSeq = new AtomicInteger();

    /**
     * Shared by every start and stop call. Only status 0 counts as success and changes any state.
     */
    private final OnTraceListener traceListener = new OnTraceListener()
    {
        @Override
        public void onStartTraceCallback( int status, String message )
        {
            if ( status == 0 )
            {
                isTraceStarted = true;
                prefs.edit().putBoolean( "isTraceStarted", true ).apply();
                // 服务开启后开始采集
                trackClient.startGather( this );
            }
        }

        @Override
        public void onStopTraceCallback( int status, String message )
        {
            if ( status == 0 )
            {
                isTraceStarted = false;
                isGatherStarted = false;
                // Stopping the service also ends gathering, so both flags are cleared and saved
                // together.
                prefs.edit().putBoolean( "isTraceStarted", false ).putBoolean( "isGatherStarted", false ).apply();
            }
        }

        @Override
        public void onStartGatherCallback( int status, String message )
        {
            if ( status == 0 )
            {
                isGatherStarted = true;
                prefs.edit().putBoolean( "isGatherStarted", true ).apply();
            }
        }

        @Override
        public void onStopGatherCallback( int status, String message )
        {
            if ( status == 0 )
            {
                isGatherStarted = false;
                prefs.edit().putBoolean( "isGatherStarted", false ).apply();
            }
        }
    };

    public MapService( Context context )
    {
        // Uses the application context when there is one, so a passed Activity is not kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences( "track_conf", Context.MODE_PRIVATE );
        trackClient = new LBSTraceClient( this.context );
        trackClient.setInterval( GATHER_INTERVAL, PACK_INTERVAL );
        // Restores the last bound account, so startTracking can start a trace without a new bind.
        entityName = prefs.getString( "entityName", "" );
    }

    /**
     * 绑定账号：账号即轨迹实体名，换账号时先停掉旧账号的轨迹服务。
     */
    public void bindAccount( String account )
    {
        if ( TextUtils.isEmpty( account ) )
            return;
        // Switching to a different account stops the running trace first. Rebinding the same
        // account goes straight to startTrace, which skips a restart.
        if ( trace != null && !TextUtils.equals( account, entityName ) )
            stopTrace();
        entityName = account;
        prefs.edit().putString( "entityName", account ).apply();
        startTrace( account );
    }

    /**
     * 开启轨迹服务并开始采集；同一实体已开启时不重复开启。
     */
    public void startTrace( String account )
    {
        // An empty argument keeps the stored entity name.
        if ( !TextUtils.isEmpty( account ) )
            entityName = account;
        if ( TextUtils.isEmpty( entityName ) )
            return;
        // When the same entity is already running, only gathering is restarted, and only if it
        // stopped.
        if ( trace != null && isTraceStarted && TextUtils.equals( trace.getEntityName(), entityName ) )
        {
            if ( !isGatherStarted )
                trackClient.startGather( traceListener );
            return;
        }
        // Otherwise a new Trace is built; the flags are set later in traceListener once the
        // service reports success.
        trace = new Trace( SERVICE_ID, entityName );
        trackClient.startTrace( trace, traceListener );
    }

    public void stopTrace()
    {
        if ( trace != null )
        {
            // Gathering is stopped before the service.
            trackClient.stopGather( traceListener );
            trackClient.stopTrace( trace, traceListener );
        }
        // The fields are cleared at once, without waiting for the callbacks. The preference flags
        // change only when the stop callbacks report success.
        trace = null;
        isTraceStarted = false;
        isGatherStarted = false;
    }

    /**
     * 开启实时定位（位置给 entityListener），并查一次最新点（给 trackListener）。
     */
    public void startTracking( OnEntityListener entityListener, OnTrackListener trackListener )
    {
        // Starts a trace for the stored entity if none exists yet, without waiting for it to
        // start.
        if ( trace == null && !TextUtils.isEmpty( entityName ) )
            startTrace( entityName );
        if ( entityListener != null )
        {
            trackClient.startRealTimeLoc( REAL_TIME_INTERVAL, entityListener );
            isRealTimeLoc = true;
        }
        // The latest-point query needs an entity name; without one, only real-time location
        // starts.
        if ( trackListener != null && !TextUtils.isEmpty( entityName ) )
        {
            LatestPointRequest request = new LatestPointRequest( nextTag(), SERVICE_ID, entityName );
            trackClient.queryLatestPoint( request, trackListener );
        }
    }

    public void stopTracking()
    {
        // Stops real-time location only if this object started it.
        if ( isRealTimeLoc )
        {
            trackClient.stopRealTimeLoc();
            isRealTimeLoc = false;
        }
    }

    /**
     * 给历史轨迹请求填上新 tag、服务 id 和当前实体名。
     */
    public void prepareHistory( HistoryTrackRequest request )
    {
        // Each request gets a fresh tag, plus the fixed service id and the current entity.
        request.setTag( nextTag() );
        request.setServiceId( SERVICE_ID );
        request.setEntityName( entityName );
    }

    public int nextTag()
    {
        // The atomic increment keeps tags unique across threads.
        return tagSeq.incrementAndGet();
    }

    /**
     * 退出登录时调用：停掉实时定位和轨迹服务，忘掉账号。
     */
    public void release()
    {
        // Stops location first, then the service, then forgets the account in memory and in
        // preferences.
        stopTracking();
        stopTrace();
        entityName = "";
        prefs.edit().remove( "entityName" ).apply();
    }
}
