/*
 * Posts an auto-cancelling notification announcing a video call request, which opens
 * BeCallingActivity in a new task when tapped; CallManager.notifyIfLocked calls it while the
 * keyguard restricts input. The second method removes every notification this app has posted.
 */
package com.solrozo.video.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solrozo.video.VideoApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {
    /**
     * incrementAndGet gives each notification a new id starting at 1, so repeated calls add
     * notifications instead of replacing one.
     */
    private static AtomicInteger notificationCounter = new AtomicInteger();

    public static void showCallNotification(Context context) {
        Log.d("lihua","pushNotification context"+context.getPackageName());

        try{
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notifyIntent = new Intent(context, BeCallingActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, built on the application context rather than the passed one.
            PendingIntent intent = PendingIntent.getActivity(
                    VideoApplication.appContext,
                    0,
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(intent)
                    .setContentTitle("您有视频通讯请求")
                    .setTicker("您有视频通讯请求")
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText("您有视频通讯请求");

            notificationManager.notify(notificationCounter.incrementAndGet(), builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of this app's notifications, including every one showCallNotification posted.
        notificationManager.cancelAll();
    }


}
