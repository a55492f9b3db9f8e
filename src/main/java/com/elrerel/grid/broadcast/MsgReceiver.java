/*
 * Starts MainActivity from the JSON that a JPush broadcast carries in its EXTRA_EXTRA extra.
 * onReceive logs the broadcast and hands it to openMainFromPush. That method copies bId, bType
 * (renamed "type") and id into the launch intent, together with a push=true flag.
 */
package com.elrerel.grid.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.calrorio.logger.Logger;
import com.elrerel.grid.activity.MainActivity;

import org.json.JSONObject;

public class MsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("----------------------自定义广播");
        openMainFromPush(context, intent);
    }


    private void openMainFromPush(Context context, Intent intent) {
        String messageString = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);

        Logger.log("MsgReceiver----------------------" + messageString);
        try {
            // optString returns an empty string for a missing key, so absent fields reach
            // MainActivity as empty extras. A payload that is not JSON throws, is only printed,
            // and no activity starts.
            JSONObject jsonObject = new JSONObject(messageString);
            String bId = jsonObject.optString("bId");
            jsonObject.optString("sendTime");
            String bType = jsonObject.optString("bType");
            String id = jsonObject.optString("id");

            Intent i = new Intent();
            i.setClass(context, MainActivity.class);
            i.putExtra("push", true);
            i.putExtra("bId", bId);
            i.putExtra("type", bType);
            i.putExtra("id", id);
            // A receiver's Context is not an Activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
