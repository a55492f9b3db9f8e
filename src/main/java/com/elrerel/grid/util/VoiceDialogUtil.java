package com.elrerel.grid.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.github.library.RecorderVoice.PlayVoiceDialog;
import com.github.library.RecorderVoice.RecordVoiceDialog;
import com.github.library.RecorderVoice.VoiceRecorderActivity;

/**
 * Opens the voice recording and playback dialogs from the voice library as tagged fragments. Each
 * method looks up a fragment already registered under its own tag, then shows a new dialog under
 * that same tag.
 */
public class VoiceDialogUtil {
    /**
     * 录音框
     * @param activity
     * @param listener
     */
    public static void showRecordDialog(FragmentActivity activity, VoiceRecorderActivity.OnRecordFinishListener listener) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The lookup uses the same "recordVoice" tag that show uses below, so this finds the
        // dialog left by an earlier call.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag( "recordVoice" );
        if (prev != null) {
            ft.remove(prev);
        }
        RecordVoiceDialog recordFragment = new RecordVoiceDialog();
        // The listener is set before show, so the dialog already has it when it opens.
        recordFragment.setOnRecordListener(listener);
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
        // The lookup uses the same "playVoice" tag that show uses below.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag( "playVoice" );
        if (prev != null) {
            ft.remove(prev);
        }
        // The voice path goes into the dialog's constructor, and each call creates a new dialog
        // for the given recording.
        PlayVoiceDialog playFragment = new PlayVoiceDialog(voicePath);
        playFragment.show(activity.getSupportFragmentManager(),"playVoice");
    }


}
