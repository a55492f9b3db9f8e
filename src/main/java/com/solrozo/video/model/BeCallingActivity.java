/*
 * Full-screen call screen driven by the intent extras that its two static starters write. onCreate
 * reads the mode and builds the views. It registers with CallManager for C2C text messages and,
 * for an outgoing call, installs a filter that matches the invitation's messageId. It then starts
 * a 30-second countdown. The call ends when the user hangs up or accepts, when the peer hangs up,
 * rejects or replies, or when the countdown runs out. onDestroy undoes the timer, vibration,
 * notifications, listener and filter in one place, whichever way the screen closes.
 */
package com.solrozo.video.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;

/**
 * 视频通讯的呼叫界面，两种用法：
 * 来电（start）：显示对方姓名，接听则回 "res/1" 并进入房间，拒绝则回 "res/0"；
 * 去电（startByUuid）：邀请已用 messageId 发出，等待对方应答（CallManager 按 messageId 放行后进入房间），
 * 对方拒绝、挂断或 30 秒无应答时结束。
 */
public class BeCallingActivity extends AppCompatActivity implements ILVLiveConfig.ILVLiveMsgListener
{
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_LINKED = "linked";
    public static final String EXTRA_MESSAGE_ID = "messageId";

    private static final String MODE_INCOMING = "incoming";
    private static final String MODE_OUTGOING = "outgoing";
    /**
     * Ring time for both modes; the countdown ticks once per second against it.
     */
    private static final long RING_MILLIS = 30000;

    private String mode;
    private String roomId;
    private String userId;
    private String name;
    private String linked;
    private String messageId;
    private TextView statusText;
    private CountDownTimer timer;
    /**
     * Set by accept() or by the outgoing filter when CallManager passes a matching message id; it
     * is read through isAnswered.
     */
    private boolean answered;

    /** 来电：别人呼叫我 */
    public static void start( Context context, String roomId, String userId, String name, String linked )
    {
        Intent intent = new Intent( context, BeCallingActivity.class );
        // Android refuses startActivity from a non-Activity context without this flag, so start
        // can be called from a service or the application context.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( EXTRA_MODE, MODE_INCOMING );
        intent.putExtra( EXTRA_ROOM_ID, roomId );
        intent.putExtra( EXTRA_USER_ID, userId );
        intent.putExtra( EXTRA_NAME, name );
        intent.putExtra( EXTRA_LINKED, linked );
        context.startActivity( intent );
    }

    /** 去电：已用 messageId 向 targetId 发出邀请，等待应答 */
    public static void startByUuid( Context context, String messageId, String name, String targetId )
    {
        Intent intent = new Intent( context, BeCallingActivity.class );
        intent.putExtra( EXTRA_MODE, MODE_OUTGOING );
        intent.putExtra( EXTRA_MESSAGE_ID, messageId );
        intent.putExtra( EXTRA_NAME, name );
        intent.putExtra( EXTRA_USER_ID, targetId );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Lets an incoming call light the screen and appear above the lock screen, and keeps the
        // screen on while the call is ringing.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        Intent intent = getIntent();
        mode = intent.getStringExtra( EXTRA_MODE );
        roomId = intent.getStringExtra( EXTRA_ROOM_ID );
        userId = intent.getStringExtra( EXTRA_USER_ID );
        name = intent.getStringExtra( EXTRA_NAME );
        linked = intent.getStringExtra( EXTRA_LINKED );
        messageId = intent.getStringExtra( EXTRA_MESSAGE_ID );
        // 从通知栏点进来时没有呼叫信息
        if ( mode == null )
        {
            // Returns before the listener, filter and timer are set up. onDestroy still runs
            // afterwards, which is why it null-checks the timer and only clears the filter in
            // outgoing mode.
            NotificationHelper.cancelNotifications( this );
            finish();
            return;
        }
        buildViews();
        // From here on, text messages routed through CallManager reach onNewTextMsg. onDestroy
        // removes the listener again.
        CallManager.getInstance().addListener( this );
        if ( MODE_OUTGOING.equals( mode ) )
        {
            // CallManager asks this filter about each message id. For example, with messageId
            // "abc", accepts("abc") returns true and marks the call answered, while accepts("xyz")
            // returns false.
            CallManager.getInstance().setMessageFilter( new CallManager.MessageFilter()
            {
                @Override
                public boolean accepts( String id )
                {
                    boolean ok = TextUtils.equals( messageId, id );
                    if ( ok )
                        answered = true;
                    return ok;
                }
            } );
        }
        else
        {
            // Only an incoming call vibrates, and the vibration repeats. onDestroy cancels it.
            VibrateHelper.vibrate( this, new long[]{ 500, 1000, 500, 1000 }, true );
        }
        // Counts 30000 ms down in 1000 ms steps. In outgoing mode each tick shows the whole
        // seconds left, so left = 12500 displays 12.
        timer = new CountDownTimer( RING_MILLIS, 1000 )
        {
            @Override
            public void onTick( long left )
            {
                if ( MODE_OUTGOING.equals( mode ) )
                    statusText.setText( "正在呼叫，等待对方应答 " + left / 1000 + " 秒" );
            }

            @Override
            public void onFinish()
            {
                // Timing out on an incoming call tells the caller it was rejected, the same as
                // pressing reject. An outgoing call just closes.
                if ( MODE_INCOMING.equals( mode ) )
                    MessageSender.sendRejectMsg( userId, roomId );
                statusText.setText( "无人应答" );
                finish();
            }
        };
        timer.start();
    }

    private void buildViews()
    {
        LinearLayout root = new LinearLayout( this );
        root.setOrientation( LinearLayout.VERTICAL );
        root.setGravity( Gravity.CENTER );
        root.setBackgroundColor( 0xFF26323C );
        TextView nameText = new TextView( this );
        nameText.setTextColor( Color.WHITE );
        nameText.setTextSize( 26 );
        // Falls back to the user id when no display name was passed.
        nameText.setText( TextUtils.isEmpty( name ) ? userId : name );
        root.addView( nameText );
        statusText = new TextView( this );
        statusText.setTextColor( 0xFFCCCCCC );
        statusText.setTextSize( 16 );
        statusText.setPadding( 0, 24, 0, 96 );
        statusText.setText( MODE_INCOMING.equals( mode ) ? "邀请您进行视频通讯" : "正在呼叫，等待对方应答" );
        root.addView( statusText );
        LinearLayout buttons = new LinearLayout( this );
        buttons.setGravity( Gravity.CENTER );
        Button hangUp = new Button( this );
        hangUp.setText( MODE_INCOMING.equals( mode ) ? "拒绝" : "挂断" );
        hangUp.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Only an incoming call sends a reject message. Hanging up an outgoing call just
                // closes the screen, and onDestroy drops the filter.
                if ( MODE_INCOMING.equals( mode ) )
                    MessageSender.sendRejectMsg( userId, roomId );
                finish();
            }
        } );
        buttons.addView( hangUp );
        if ( MODE_INCOMING.equals( mode ) )
        {
            Button accept = new Button( this );
            accept.setText( "接听" );
            accept.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    accept();
                }
            } );
            buttons.addView( accept );
        }
        root.addView( buttons );
        setContentView( root );
    }

    private void accept()
    {
        // If the guest room cannot be opened, the screen stays up and no accept message is sent.
        // The countdown keeps running, so a timeout still sends a reject.
        if ( !LiveGuestActivity.start( roomId, userId, linked ) )
        {
            statusText.setText( "视频通讯未初始化" );
            return;
        }
        // The call is marked answered and accepted only after the room has opened, then this
        // screen closes.
        answered = true;
        MessageSender.sendAcceptMsg( userId, roomId );
        finish();
    }

    @Override
    public void onNewTextMsg( ILVText text, String senderId, TIMUserProfile userProfile )
    {
        // Drops null or non-C2C messages and any sender other than the peer. For an outgoing call,
        // userId holds the target id.
        if ( text == null || text.getType() != ILVText.ILVTextType.eC2CMsg || !TextUtils.equals( senderId, userId ) )
            return;
        LiveMessage msg = LiveMessage.getInstacne( text.getText() );
        String type = msg.getType();
        // Incoming: only a quitRoom or exitLive for this call's room closes the screen.
        if ( MODE_INCOMING.equals( mode ) )
        {
            // 对方在我接听前挂断
            if ( TextUtils.equals( roomId, msg.getRoomid() ) && ( "quitRoom".equals( type ) || "exitLive".equals( type ) ) )
            {
                statusText.setText( "对方已挂断" );
                finish();
            }
        }
        else if ( TextUtils.equals( messageId, msg.getMessageId() ) )
        {
            // 对方拒绝则结束；接受时 CallManager 已打开房间
            if ( "res".equals( type ) && "0".equals( msg.getSta() ) )
                statusText.setText( "对方已拒绝" );
            finish();
        }
    }

    @Override
    public void onNewCustomMsg( ILVCustomCmd cmd, String senderId, TIMUserProfile userProfile )
    {
    }

    @Override
    public void onNewOtherMsg( TIMMessage message )
    {
    }

    /**
     * True once the call has been accepted here or the outgoing filter has let the matching reply
     * through.
     */
    public boolean isAnswered()
    {
        return answered;
    }

    @Override
    protected void onDestroy()
    {
        // The timer is still null when onCreate finished early on the notification path.
        if ( timer != null )
            timer.cancel();
        VibrateHelper.cancelVibrate( this );
        NotificationHelper.cancelNotifications( this );
        CallManager.getInstance().removeListener( this );
        // Only outgoing mode installed a message filter, so only that mode clears it.
        if ( MODE_OUTGOING.equals( mode ) )
            CallManager.getInstance().clearMessageFilter();
        super.onDestroy();
    }
}
