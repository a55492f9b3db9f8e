/*
 * Broadcast receiver whose handler is empty, so a received broadcast has no effect.
 */
package com.elrerel.grid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WorkTrackTimingReceiver extends BroadcastReceiver {
    public WorkTrackTimingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
