package com.elrerel.grid.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.github.library.RecorderVoice.a_2;
import com.github.library.RecorderVoice.b_2;

public class VoiceDialogUtil {
    /**
     * 录音框
     * @param activity
     * @param listener
     */
    public static void showRecordDialog(FragmentActivity activity, b_2.a_2 listener) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The lookup tag must stay equal to the "recordVoice" tag used in show below.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag( "recordVoice" );
        if (prev != null) {
            ft.remove(prev);
        }
        b_2 recordFragment = new b_2();
        // The listener is attached before show, so it is in place once the dialog starts.
        recordFragment.a(listener);
        recordFragment.show(activity.getSupportFragmentManager(),"recordVoice");
    }

    /**
     * 播放录音框
     * @param activity
     * @param voicePath
     */
    public static void showPlayDialog(FragmentActivity activity,
                                      String voicePath){
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The lookup tag must stay equal to the "playVoice" tag used in show below.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag( "playVoice" );
        if (prev != null) {
            ft.remove(prev);
        }
        a_2 playFragment = new a_2(voicePath);
        playFragment.show(activity.getSupportFragmentManager(),"playVoice");
    }


}
