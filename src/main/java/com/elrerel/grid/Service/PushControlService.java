/*
 * Sets or clears this device's JPush alias, driven by the start intents that registerAlias and
 * unregisterAlias build. A register intent stores an MD5 of the user id as the alias. An exit
 * intent stores "InvalidJPush" instead, logs out of live video and stops the work-track timer.
 * Both cases post message 2321 to aliasHandler, which sends the current alias field to
 * JPushInterface.setAliasAndTags with aliasCallback. The callback stops the service on code 0,
 * reposts the message after 30 seconds on 6002, and only logs any other code.
 */
package com.elrerel.grid.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calrorio.logger.Logger;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.receiver.WorkTrackTimingReceiver;
import com.elrerel.grid.util.Md5Util;
import com.solrozo.map.track.util.TrackTimeUtil;
import com.solrozo.video.model.LiveConfig;

import java.util.Set;

/**
 * 推送登陆注册，注销，异常处理
 */
public class PushControlService extends Service {

    /**
     * Read only when a message is handled, not when it is posted. A later start command therefore
     * replaces the alias used by a pending or retried message.
     */
    private String alias = "";

    /**
     * 启动服务注册别名
     *
     * @param context 上下文
     * @param userId  用户id
     */
    public static void registerAlias(Context context, String userId) {
        Intent intent = new Intent(context,PushControlService.class);
        intent.putExtra("register","register");
        intent.putExtra("userId",userId);
        context.startService(intent);
    }
    /**
     * 启动服务解除别名
     *
     * @param context 上下文
     */
    public static void unregisterAlias(Context context) {
        Intent intent = new Intent(context,PushControlService.class);
        intent.putExtra("exit","exit");
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            String register = intent.getStringExtra("register");//注册标志
            String exit = intent.getStringExtra("exit");//注销标志
            // If an intent carries both extras, register wins and exit is ignored.
            if (!TextUtils.isEmpty(register)){
                alias = Md5Util.md5(intent.getStringExtra("userId"));
                Message message = Message.obtain();
                message.what = 2321;
                aliasHandler.sendMessage(message);
            }else if (!TextUtils.isEmpty(exit)){
                // "InvalidJPush" serves as the alias for a logged-out device, and the handler and
                // callback compare against it to choose their log text.
                alias = "InvalidJPush";
                Message message = Message.obtain();
                message.what = 2321;
                aliasHandler.sendMessage(message);
                //注销直播
                LiveConfig.logout();
                // Stops the timing tied to WorkTrackTimingReceiver, so a logged-out user no longer
                // triggers it.
                TrackTimeUtil.stopTiming(PushControlService.this, WorkTrackTimingReceiver.class);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理别名的Handler
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2321) {
                if (TextUtils.equals(alias,"InvalidJPush")){
                    Logger.log("---------------------极光别名注销中---------------------");
                }else {
                    Logger.log("---------------------极光别名注册中---------------------"+alias);
                }

                JPushInterface.setAliasAndTags(BaseApp.getInstance(), alias, null, aliasCallback);
            }
        }
    };

    /**
     * 绑定别名的回调
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String resultAlias, Set<String> tags) {
            switch (code) {
                case 0:
                    if (TextUtils.equals(alias,"InvalidJPush")){
                        Logger.log("---------------------极光别名注销成功---------------------");
                    }else {
                        Logger.log("---------------------极光别名注册成功---------------------");
                    }
                    // Clears any pending retry, so an earlier delayed message cannot set the alias
                    // again after a success.
                    aliasHandler.removeCallbacksAndMessages(null);
                    PushControlService.this.stopSelf();
                    break;
                case 6002:
                    if (TextUtils.equals(alias,"InvalidJPush")){
                        Logger.log("---------------------极光别名注销超时---------------------");
                    }else {
                        Logger.log("---------------------极光别名注册超时---------------------");
                    }

                    Message message = Message.obtain();
                    message.what = 2321;
                    // The handler ignores obj and reads the alias field, so the retry uses
                    // whatever alias is current after the delay.
                    message.obj = alias;
                    // 30L * 1000 = 30000 ms, which is a 30-second wait before the next attempt.
                    aliasHandler.sendMessageDelayed(message, 30L * 1000);
                    break;
                default:
                    // An unknown code schedules no retry and does not stop the service.
                    if (TextUtils.equals(alias,"InvalidJPush")){
                        Logger.log("---------------------极光别名注销未知码---------------------" + code);
                    }else {
                        Logger.log("---------------------极光别名注册未知码---------------------" + code);
                    }
                    break;
            }
        }
    };
}
