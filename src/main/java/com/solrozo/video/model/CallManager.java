/*
 * Receives live SDK messages as the registered message listener, turns one-to-one text payloads
 * into call decisions, and then forwards every message to the listeners added through addListener.
 * A text carrying a message id is checked against the MessageFilter, which decides whether to open
 * the room or send a reject reply. A "call" text with a numeric room id starts the incoming-call
 * screen through prepareLive, unless a live or calling activity is already registered. The
 * listener list is shared by dispatch, finishLiveAndOpenRoom and hasLiveActivity, so which
 * activities have registered decides whether a call is refused or an existing room is closed
 * first.
 */
package com.solrozo.video.model;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calrorio.logger.Logger;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVText;
import com.solrozo.video.VideoApplication;

import java.util.LinkedList;

/**
 * 呼叫消息监听
 */
public class CallManager  implements ILVLiveConfig.ILVLiveMsgListener {

    /**
     * Created by showProgress and closed by dismissProgress from the delayed runnable; only the
     * most recent dialog is held.
     */
    private ProgressDialog progressDialog;
    private static CallManager instance;
    private MessageFilter messageFilter;

    /**
     * Lazily creates the single instance under the class lock; the second null check keeps two
     * threads that both saw null from creating two instances.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Kept free of duplicates by addListener; finishLiveAndOpenRoom and hasLiveActivity scan it by
     * index, while the dispatch methods iterate over a copy.
     */
    private LinkedList<ILVLiveConfig.ILVLiveMsgListener>        listeners = new LinkedList<>();
    /**
     * Cleared to the empty string each time finishLiveAndOpenRoom runs.
     */
    private String                                               currentRoomId = "";

    /**
     * Decides whether a text carrying a message id is accepted: true lets onNewTextMsg open the
     * room, false makes it send a reject reply.
     */
    public interface MessageFilter{
        boolean accepts(String messageId);
    }

    /**
     * With no filter set, every incoming text that carries a message id is answered with a reject.
     */
    public void clearMessageFilter(){
        this.messageFilter = null;
    }

    public void setMessageFilter(MessageFilter messageFilter){
        this.messageFilter = messageFilter;
    }

    /**
     * The contains check means adding the same listener twice still delivers each message to it
     * once.
     */
    public void addListener(ILVLiveConfig.ILVLiveMsgListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(ILVLiveConfig.ILVLiveMsgListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        Logger.log("收到主动直播消息--------->    " + text.getText() + "------SenderId-----" + SenderId);
        // Messages arriving less than 5000 ms after LiveConfig.loginTime return here, before call
        // handling and before forwarding; for example, a login at t and a message at t+3000 is
        // dropped entirely.
        if(System.currentTimeMillis()-LiveConfig.loginTime<5000)
            return;

        // Only one-to-one texts are parsed as call signalling; group texts go straight to
        // forwarding.
        if (text.getType() == ILVText.ILVTextType.eC2CMsg) {
                try {
                    // Any exception while parsing or handling is caught below and printed, and the
                    // message is then still forwarded to listeners.
                    LiveMessage msg = LiveMessage.getInstacne(text.getText());
                    String roomid = msg.getRoomid();
                    String userid = msg.getUserid();
                    // The user id inside the payload must equal the sender id reported by the SDK;
                    // a mismatch returns without forwarding.
                    if (!TextUtils.equals(userid, SenderId)) {
                        Logger.log("userid does not match SenderId------SenderId-----" + SenderId);
                        return;
                    }
                    String type = msg.getType();
                    String name = msg.getName();

                    String messageId = msg.getMessageId();
                    String sta = msg.getSta();
                    //收到消息有两种可能
                    //一种可能是 别人打给我
                    //另一种可能是 我打给别人
                    //message_id 会有一个值，不为空则说明是   我打给别人 的逻辑

                    if(!TextUtils.isEmpty(messageId)){
                        if(this.messageFilter != null){
                            if(messageFilter.accepts(messageId)){
                                // Only a reply of type "res" with sta "0" is skipped; anything
                                // else, such as "res" with "1", opens the room as "Guest".
                                if(!type.equals("res") || !TextUtils.equals(sta,"0")){
                                    finishLiveAndOpenRoom(roomid, userid, "Guest");
                                }
                            }else{
                                // A message id the filter does not accept is answered with a
                                // reject for the same room.
                                MessageSender.sendRejectMsg(userid,roomid);
                            }
                        }else{
                            MessageSender.sendRejectMsg(userid,roomid);
                        }
                        // Texts carrying a message id are never forwarded to listeners.
                        return;
                    }

                    // An unparsable room id maps to -1 and fails this test, so "1234" with type
                    // "call" starts a call while "abc" does not; linked "phone" picks "LiveGuest",
                    // any other value "Guest".
                    if (IntParseUtil.parseIntOrDefault(roomid, -1) != -1 && TextUtils.equals(type, "call")) {
                        String linked = msg.getLinked();
                        prepareLive(userid, roomid, name, TextUtils.equals("phone", linked) ? "LiveGuest" : "Guest");
                    } else if (TextUtils.equals(type, "quitRoom") || TextUtils.equals(type, "exitLive")) {
                        TextUtils.equals(currentRoomId, roomid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Dispatch runs over a snapshot so a listener may add or remove itself inside its callback
        // without breaking the iteration.
        LinkedList<ILVLiveConfig.ILVLiveMsgListener> copy = new LinkedList<>(listeners);
        for (ILVLiveConfig.ILVLiveMsgListener i : copy) {
            i.onNewTextMsg(text, SenderId, userProfile);
        }
    }

    /**
     * Finishes the first registered LiveGuestActivity or LiveHostActivity, then starts
     * LiveGuestActivity for the given room, user and linked value.
     */
    public void finishLiveAndOpenRoom(final String roomId,final String userId,final String linked) {
        Logger.log("finishLiveAndOpen");
        boolean hasLive = false;
        // The labelled block lets break leave both the loop and the if, so at most one activity is
        // finished.
        l1:
        {
            if (listeners != null && listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    ILVLiveConfig.ILVLiveMsgListener listener = listeners.get(i);
                    if (listener instanceof LiveGuestActivity) {
                        hasLive = true;
                        ((LiveGuestActivity) listener).finish();
                        Logger.log("finishLiveAndOpen liveGuestActivity");
                        break l1;
                    }
                    if (listener instanceof LiveHostActivity) {
                        hasLive = true;
                        ((LiveHostActivity) listener).finish();
                        Logger.log("finishLiveAndOpen liveHostActivity");
                        break l1;
                    }
                }
            }
        }
        currentRoomId = "";
        if (hasLive) {
            showProgress();
        }

        // The Handler binds to the calling thread's looper; the room opens 2000 ms later when an
        // activity was finished, otherwise on the next loop turn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveGuestActivity.start(roomId,userId,linked);
                dismissProgress();
                Logger.log("finishLiveAndOpen openLiveRoom");
            }
        }, hasLive ? 2000 : 0);
    }



    /**
     * True when any listener is a LiveGuestActivity, LiveHostActivity or BeCallingActivity;
     * prepareLive uses it to refuse a second call.
     */
    public boolean hasLiveActivity() {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ILVLiveConfig.ILVLiveMsgListener listener = listeners.get(i);
                if (listener instanceof LiveGuestActivity) {
                    return true;
                }
                if (listener instanceof LiveHostActivity) {
                    return true;
                }
                if (listener instanceof BeCallingActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the application context is null; when busy it sends a reject, otherwise it
     * notifies, wakes the screen and opens BeCallingActivity.
     */
    public void prepareLive(String userId, String roomId, String name, String linked) {
        Logger.log( "readyLive");
        if(VideoApplication.appContext !=null) {
            if(hasLiveActivity()){

                MessageSender.sendRejectMsg(userId,roomId);
                return;
            }

            notifyIfLocked();
            wakeUpScreen();
            BeCallingActivity.start(VideoApplication.appContext, roomId, userId, name, linked);
        }
    }

    public void showProgress() {
        progressDialog = new ProgressDialog(VideoApplication.appContext);
        if (progressDialog.getWindow() != null) {
            // The dialog is built on the application context rather than an activity, so its
            // window type is set to TYPE_TOAST.
            progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is hidden, as when finishLiveAndOpenRoom found
     * no live activity.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Custom and other messages are not inspected and are not subject to the login-time cutoff;
     * they only go to a snapshot of the listeners.
     */
    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String SenderId, TIMUserProfile userProfile) {
        LinkedList<ILVLiveConfig.ILVLiveMsgListener> copy = new LinkedList<>(listeners);
        for (ILVLiveConfig.ILVLiveMsgListener i : copy) {
            i.onNewCustomMsg(cmd, SenderId, userProfile);
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage message) {
        LinkedList<ILVLiveConfig.ILVLiveMsgListener> copy = new LinkedList<>(listeners);
        for (ILVLiveConfig.ILVLiveMsgListener i : copy) {
            i.onNewOtherMsg(message);
        }
    }
    /**
     * Posts the call notification only while the keyguard restricts input, giving a locked screen
     * an entry into BeCallingActivity.
     */
    public void notifyIfLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) VideoApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            NotificationHelper.showCallNotification(VideoApplication.appContext);
        }
    }
    private  void wakeUpScreen() {
        PowerManager pm = (PowerManager) VideoApplication.appContext
                .getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP with a bright wake lock turns the screen on when it is off; the
        // lock is released right after acquiring.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000);
            wl.release();
        }

        KeyguardManager manager = (KeyguardManager) VideoApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE);
        // Calling reenable and then disable on a new keyguard lock leaves the keyguard disabled
        // for that lock.
        KeyguardManager.KeyguardLock lock = manager.newKeyguardLock("unlock");
        lock.reenableKeyguard();
        lock.disableKeyguard();

    }

}
