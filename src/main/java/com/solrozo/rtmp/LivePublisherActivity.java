/*
 * Builds a full-screen camera preview in code, with URL and status texts on top and a button bar
 * at the bottom. The camera follows the surface: surfaceCreated opens it, surfaceDestroyed and
 * onDestroy release it, and the switch button flips cameraId and reopens it. Live mode is only a
 * local timer. setLive records the start time, and the ticker reposts itself every second on the
 * main-thread handler while live stays true.
 */
package com.solrozo.rtmp;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 直播推流界面：全屏摄像头预览，显示推流地址（extra "liveUrl"）和直播时长，
 * 可切换前后摄像头、开始/结束直播（计时）。把画面推到地址上需要 RTMP 推流组件，本应用未带。
 */
public class LivePublisherActivity extends Activity implements SurfaceHolder.Callback
{
    /**
     * Null while no camera is open; only openCamera and releaseCamera assign it.
     */
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder holder;
    private TextView statusText;
    private Button liveButton;
    private boolean live;
    private long liveStart;
    private final Handler handler = new Handler();
    private final Runnable ticker = new Runnable()
    {
        @Override
        public void run()
        {
            // A tick that finds live false does not reschedule, which ends the loop.
            if ( !live )
                return;
            // Elapsed seconds are split into h:m:s, so 3725 s shows as 01:02:05.
            long s = ( System.currentTimeMillis() - liveStart ) / 1000;
            statusText.setText( String.format( "直播中 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60 ) );
            handler.postDelayed( this, 1000 );
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        String url = getIntent().getStringExtra( "liveUrl" );
        FrameLayout root = new FrameLayout( this );
        root.setBackgroundColor( Color.BLACK );
        SurfaceView surface = new SurfaceView( this );
        root.addView( surface, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        LinearLayout panel = new LinearLayout( this );
        panel.setOrientation( LinearLayout.VERTICAL );
        panel.setPadding( 24, 24, 24, 24 );
        TextView urlText = new TextView( this );
        urlText.setTextColor( Color.WHITE );
        urlText.setText( "推流地址：" + ( url == null ? "" : url ) );
        panel.addView( urlText );
        statusText = new TextView( this );
        statusText.setTextColor( 0xFFFFC107 );
        statusText.setText( "未开始" );
        panel.addView( statusText );
        root.addView( panel, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP ) );
        LinearLayout bar = new LinearLayout( this );
        bar.setGravity( Gravity.CENTER );
        Button switchButton = new Button( this );
        switchButton.setText( "切换摄像头" );
        switchButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Toggles between back and front; the reopen uses the new id.
                cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
            }
        } );
        liveButton = new Button( this );
        liveButton.setText( "开始直播" );
        liveButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                setLive( !live );
            }
        } );
        bar.addView( switchButton );
        bar.addView( liveButton );
        root.addView( bar, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
        setContentView( root );
        holder = surface.getHolder();
        // The camera opens in surfaceCreated, not here, because the preview needs a valid surface.
        holder.addCallback( this );
    }

    private void setLive( boolean on )
    {
        live = on;
        liveButton.setText( on ? "结束直播" : "开始直播" );
        // Pending ticks are removed first, so quick repeated toggles never leave two ticker loops
        // running.
        handler.removeCallbacks( ticker );
        if ( on )
        {
            liveStart = System.currentTimeMillis();
            handler.post( ticker );
        }
        else
        {
            statusText.setText( "已结束" );
        }
    }

    private void openCamera()
    {
        // Any open camera is released first, since a held camera blocks a new open.
        releaseCamera();
        try
        {
            camera = Camera.open( cameraId );
            // A fixed 90-degree rotation suits a portrait display.
            camera.setDisplayOrientation( 90 );
            // If the surface is not ready, the camera opens without a preview; surfaceCreated
            // calls openCamera again later.
            if ( holder != null && holder.getSurface() != null && holder.getSurface().isValid() )
            {
                camera.setPreviewDisplay( holder );
                camera.startPreview();
            }
        }
        catch( Exception e )
        {
            // On failure the half-opened camera is released and the field reset, so releaseCamera
            // later skips it.
            if ( camera != null )
                camera.release();
            camera = null;
            statusText.setText( "无法打开摄像头" );
        }
    }

    private void releaseCamera()
    {
        if ( camera != null )
        {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder h )
    {
        openCamera();
    }

    @Override
    public void surfaceChanged( SurfaceHolder h, int format, int width, int height )
    {
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder h )
    {
        releaseCamera();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the ticker so it no longer touches the views after the screen goes away.
        handler.removeCallbacks( ticker );
        releaseCamera();
        super.onDestroy();
    }
}
