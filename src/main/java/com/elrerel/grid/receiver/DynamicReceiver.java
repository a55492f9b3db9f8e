/*
 * Forwards each broadcast it receives to a listener, with helpers to register for one action and
 * to unregister. The caller keeps the receiver returned by register and passes it, with the same
 * context, to unregister.
 */
package com.elrerel.grid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DynamicReceiver extends BroadcastReceiver {
    public interface ReceiveListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * While null, received broadcasts are ignored.
     */
    public ReceiveListener listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceive(context, intent);
        }
    }

    public static DynamicReceiver register(Context cxt, String action, final ReceiveListener listener) {
        DynamicReceiver receiver = new DynamicReceiver();
        receiver.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        cxt.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregister(Context cxt, DynamicReceiver receiver) {
        cxt.unregisterReceiver(receiver);
    }
}
