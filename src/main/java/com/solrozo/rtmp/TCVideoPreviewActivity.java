/*
 * Builds the player screen in code: a stage that stacks the video, a cover image over it and a
 * hidden error label, plus a two-button bar unless isDelVideo is true. The cover is loaded with
 * Glide and hidden once the player is prepared, and playback starts at that point. The button
 * handlers capture the incoming intent and paths and either echo them back or delete the local
 * files, then finish. onPause pauses playback and onDestroy stops it.
 */
package com.solrozo.rtmp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 播放一段视频（path：本地路径或网址），播放前显示封面（coverpath）。
 * isDelVideo 为 true 时只看；否则（刚录的视频）下方有“重录”“使用”：
 * “使用”以原样的 path、coverpath、descmsg、result、type 返回 RESULT_OK，
 * “重录”删除本地文件并以 RESULT_CANCELED 返回（extra "deleted" 为 true）。
 */
public class TCVideoPreviewActivity extends Activity
{
    private VideoView videoView;
    private ImageView coverView;
    private TextView errorText;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        final Intent in = getIntent();
        final String path = in.getStringExtra( "path" );
        final String cover = in.getStringExtra( "coverpath" );
        // When the extra is absent the default is false, so the decision buttons are shown.
        boolean viewOnly = in.getBooleanExtra( "isDelVideo", false );

        LinearLayout root = new LinearLayout( this );
        root.setOrientation( LinearLayout.VERTICAL );
        root.setBackgroundColor( Color.BLACK );
        FrameLayout stage = new FrameLayout( this );
        videoView = new VideoView( this );
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER );
        stage.addView( videoView, center );
        coverView = new ImageView( this );
        coverView.setScaleType( ImageView.ScaleType.FIT_CENTER );
        // Added after the video, so the cover draws on top until onPrepared hides it.
        stage.addView( coverView, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        errorText = new TextView( this );
        errorText.setTextColor( Color.WHITE );
        errorText.setVisibility( View.GONE );
        stage.addView( errorText, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER ) );
        // Zero height with weight 1 lets the stage take all space above the button bar.
        root.addView( stage, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 1 ) );

        if ( !viewOnly )
        {
            LinearLayout bar = new LinearLayout( this );
            bar.setGravity( Gravity.CENTER );
            Button redo = new Button( this );
            redo.setText( "重录" );
            redo.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // Only local files are deleted; deleteLocal skips http paths.
                    deleteLocal( path );
                    deleteLocal( cover );
                    Intent data = new Intent();
                    // The flag tells the caller the files are gone even though the result is a
                    // cancel.
                    data.putExtra( "deleted", true );
                    setResult( RESULT_CANCELED, data );
                    finish();
                }
            } );
            Button use = new Button( this );
            use.setText( "使用" );
            use.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    Intent data = new Intent();
                    data.putExtra( "path", path );
                    data.putExtra( "coverpath", cover );
                    data.putExtra( "descmsg", in.getStringExtra( "descmsg" ) );
                    // Missing extras fall back to result 0 and type TYPE_RECORD.
                    data.putExtra( "result", in.getIntExtra( "result", 0 ) );
                    data.putExtra( "type", in.getIntExtra( "type", TCVideoRecordActivity.TYPE_RECORD ) );
                    setResult( RESULT_OK, data );
                    finish();
                }
            } );
            bar.addView( redo );
            bar.addView( use );
            root.addView( bar );
        }
        setContentView( root );

        // The cover loads only when it is an http address or an existing file; otherwise the cover
        // view stays empty.
        if ( !TextUtils.isEmpty( cover ) && ( cover.startsWith( "http" ) || new File( cover ).exists() ) )
            Glide.with( this ).load( cover ).into( coverView );
        // Without a path no player is set up, so the error text shows over the cover, if one was
        // loaded.
        if ( TextUtils.isEmpty( path ) )
        {
            showError( "没有视频" );
            return;
        }
        MediaController controller = new MediaController( this );
        controller.setAnchorView( videoView );
        videoView.setMediaController( controller );
        videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared( MediaPlayer mp )
            {
                // Removing the cover reveals the video just as playback starts.
                coverView.setVisibility( View.GONE );
                videoView.start();
            }
        } );
        videoView.setOnErrorListener( new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError( MediaPlayer mp, int what, int extra )
            {
                showError( "视频无法播放" );
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        } );
        // Paths with an http, content: or file: prefix are parsed as URIs. Anything else is a file
        // path, so /sdcard/a.mp4 becomes a file URI.
        videoView.setVideoURI( path.startsWith( "http" ) || path.startsWith( "content:" ) || path.startsWith( "file:" )
                ? Uri.parse( path ) : Uri.fromFile( new File( path ) ) );
    }

    private void showError( String text )
    {
        errorText.setText( text );
        errorText.setVisibility( View.VISIBLE );
    }

    private static void deleteLocal( String path )
    {
        // Paths starting with http are never deleted. Empty paths and files that do not exist are
        // skipped, and the delete result is not checked.
        if ( !TextUtils.isEmpty( path ) && !path.startsWith( "http" ) )
        {
            File f = new File( path );
            if ( f.exists() )
                f.delete();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if ( videoView.isPlaying() )
            videoView.pause();
    }

    @Override
    protected void onDestroy()
    {
        // Frees the player when the screen is destroyed.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
