/*
 * Builds a preview screen in code: a surface at a 16:9 ratio of the screen width, a title, the
 * serial and platform address, and a status line. start packs the serial and token into the
 * intent. onCreate reads them back and uses the token's NAME field as the title when the token
 * parses as JSON. showStatus then only sets a message, chosen from the serial and the shared
 * session state.
 */
package com.solrozo.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import org.json.JSONObject;

/**
 * 监控点实时预览：上方为视频画面，下方为监控点名称、编号和连接状态。
 * 页面传来的 JSON（sessionToken）里有 NAME 时作为标题。
 */
public class LiveActivity extends AppCompatActivity
{
    public static final String EXTRA_DEVICE_SERIAL = "deviceSerial";
    public static final String EXTRA_SESSION_TOKEN = "sessionToken";

    private TextView statusText;

    public static void start( Context context, String deviceSerial, String sessionToken )
    {
        if ( context == null )
            return;
        Intent intent = new Intent( context, LiveActivity.class );
        // NEW_TASK allows callers to pass a non-activity context.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( EXTRA_DEVICE_SERIAL, deviceSerial );
        intent.putExtra( EXTRA_SESSION_TOKEN, sessionToken );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        String serial = getIntent().getStringExtra( EXTRA_DEVICE_SERIAL );
        String token = getIntent().getStringExtra( EXTRA_SESSION_TOKEN );
        String name = null;
        try
        {
            if ( !TextUtils.isEmpty( token ) )
                name = new JSONObject( token ).optString( "NAME", null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        LinearLayout root = new LinearLayout( this );
        root.setOrientation( LinearLayout.VERTICAL );
        root.setBackgroundColor( Color.BLACK );
        SurfaceView surface = new SurfaceView( this );
        // Integer maths: a 1080 px wide screen gives 9720 / 16 = 607 px of height.
        int height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        root.addView( surface, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height ) );
        TextView title = new TextView( this );
        title.setTextColor( Color.WHITE );
        title.setTextSize( 18 );
        title.setPadding( 24, 24, 24, 8 );
        // An empty name gives the prefix plus the serial; a null serial adds nothing after the
        // prefix.
        title.setText( TextUtils.isEmpty( name ) ? "监控点 " + ( serial == null ? "" : serial ) : name );
        root.addView( title );
        TextView code = new TextView( this );
        code.setTextColor( 0xFFAAAAAA );
        code.setPadding( 24, 0, 24, 8 );
        // The address comes from ServerAddressHolder and is blank until a login sets it.
        code.setText( "编号：" + ( serial == null ? "" : serial ) + "\n平台：" + nonNull( ServerAddressHolder.getInstance().getServerAddress() ) );
        root.addView( code );
        statusText = new TextView( this );
        statusText.setTextColor( 0xFFFFC107 );
        statusText.setGravity( Gravity.CENTER );
        statusText.setPadding( 24, 24, 24, 24 );
        root.addView( statusText );
        setContentView( root );
        setTitle( title.getText() );
        showStatus( serial );
    }

    private void showStatus( String serial )
    {
        // A missing serial is checked first, so it wins even when logged in. Otherwise a null
        // ServInfo or an empty session ID shows the SDK's last error text.
        ServInfo info = SessionHolder.get().getServInfo();
        if ( TextUtils.isEmpty( serial ) )
            statusText.setText( "没有监控点编号，无法预览" );
        else if ( info == null || TextUtils.isEmpty( info.getSessionID() ) )
            statusText.setText( "未登录监控平台：" + nonNull( VMSNetSDK.getInstance().getLastErrorDesc() ) );
        else
            statusText.setText( "正在请求预览" );
    }

    private static String nonNull( String s )
    {
        return s == null ? "" : s;
    }
}
