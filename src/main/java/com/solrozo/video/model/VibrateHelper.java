/*
 * Starts or cancels the device vibrator for a given activity.
 */
package com.solrozo.video.model;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateHelper {

    public static void vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second element; -1 plays it once.
        vibrator.vibrate(pattern,isRepeat? 1:-1);
    }

    public static void cancelVibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.cancel();
    }


}
