/*
 * Works as a short-lived bridge. onCreate starts the system video capture activity once.
 * onActivityResult copies the returned URI to a timestamped mp4 in RtmpApplication.getVideoDir,
 * writes a JPEG frame beside it as the cover and finishes with the result extras. A cancel,
 * missing data or a failed copy ends with RESULT_CANCELED. A failed cover still ends with
 * RESULT_OK and an empty coverpath.
 */
package com.solrozo.rtmp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录制一段视频：打开系统相机录像，把录好的视频复制到模块的视频目录，生成一张封面，
 * 以 path、coverpath、descmsg、result（0 为成功）、type（TYPE_RECORD）返回给调用方。
 */
public class TCVideoRecordActivity extends Activity
{
    public static final int TYPE_RECORD = 1;
    /**
     * Passed as the capture duration limit, in seconds.
     */
    public static final int MAX_SECONDS = 60;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A restored instance does not launch capture again; the earlier request's result still
        // arrives in onActivityResult.
        if ( savedInstanceState != null )
            return;
        Intent capture = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
        capture.putExtra( MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS );
        // Quality 1 asks the capture activity for high quality.
        capture.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 1 );
        try
        {
            startActivityForResult( capture, REQUEST_CAPTURE );
        }
        catch( ActivityNotFoundException e )
        {
            Toast.makeText( this, "没有可用的相机应用", Toast.LENGTH_SHORT ).show();
            setResult( RESULT_CANCELED );
            finish();
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( requestCode != REQUEST_CAPTURE )
            return;
        // A cancel or a result without a content URI leaves nothing to copy.
        if ( resultCode != RESULT_OK || data == null || data.getData() == null )
        {
            setResult( RESULT_CANCELED );
            finish();
            return;
        }
        File dir = RtmpApplication.getVideoDir( this );
        // The video and cover share one base name, VID_ plus the current milliseconds, with .mp4
        // and .jpg.
        String name = "VID_" + System.currentTimeMillis();
        File video = new File( dir, name + ".mp4" );
        Intent result = new Intent();
        if ( !copy( data.getData(), video ) )
        {
            // The copy-failure path sets result -1 with a message; the success path below sets 0.
            result.putExtra( "result", -1 );
            result.putExtra( "descmsg", "保存视频失败" );
            Toast.makeText( this, "保存视频失败", Toast.LENGTH_SHORT ).show();
            setResult( RESULT_CANCELED, result );
            finish();
            return;
        }
        File cover = new File( dir, name + ".jpg" );
        result.putExtra( "path", video.getAbsolutePath() );
        // When no cover can be written, coverpath is empty but the result stays RESULT_OK.
        result.putExtra( "coverpath", saveCover( video, cover ) ? cover.getAbsolutePath() : "" );
        result.putExtra( "descmsg", "录制成功" );
        result.putExtra( "result", 0 );
        result.putExtra( "type", TYPE_RECORD );
        setResult( RESULT_OK, result );
        finish();
    }

    private boolean copy( Uri uri, File to )
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = getContentResolver().openInputStream( uri );
            // A null stream counts as failure; the finally block still runs.
            if ( in == null )
                return false;
            out = new FileOutputStream( to );
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ( ( n = in.read( buf ) ) > 0 )
                out.write( buf, 0, n );
            return true;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Both streams are closed on every outcome, including the early null return.
            closeQuietly( in );
            closeQuietly( out );
        }
    }

    /** 取视频的一帧存成 JPEG 封面 */
    static boolean saveCover( File video, File cover )
    {
        // MINI_KIND gives a reduced-size frame; null means no frame could be extracted.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail( video.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND );
        if ( frame == null )
            return false;
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream( cover );
            // JPEG quality 85 of 100; the result is compress's own success flag.
            return frame.compress( Bitmap.CompressFormat.JPEG, 85, out );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            closeQuietly( out );
        }
    }

    /**
     * Close errors are swallowed so that cleanup cannot change the caller's result.
     */
    private static void closeQuietly( java.io.Closeable c )
    {
        if ( c != null )
        {
            try
            {
                c.close();
            }
            catch( Exception ignored )
            {
            }
        }
    }
}
