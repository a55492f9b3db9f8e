/*
 * Keeps the auto-sign flag in the private "sign" preferences file and copies each write into the
 * static UserOnlineService.gpsEnabled field, so that setting also switches GPS on or off there;
 * reads default to false.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrerel.grid.Service.UserOnlineService;

public class AutoSignPrefs
{
    public static void setAutoSign(Context context, boolean signed){
        SharedPreferences.Editor editor = context.getSharedPreferences("sign", Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoSign", signed);
        // commit() writes synchronously, so the flag is on disk before gpsEnabled changes.
        editor.commit();

        UserOnlineService.gpsEnabled = signed;
    }

    public static boolean isAutoSign(Context context){
        return context.getSharedPreferences("sign", Context.MODE_PRIVATE).getBoolean("autoSign", false);
    }
}
