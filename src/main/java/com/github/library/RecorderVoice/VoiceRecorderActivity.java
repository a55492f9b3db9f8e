/*
 * Host activity that shows RecordVoiceDialog and turns its result into an activity result under
 * the three EXTRA_ keys. onAttachFragment marks the dialog so it finishes this activity when it
 * closes. As a result, a finished recording returns RESULT_OK with extras, and a cancel returns
 * the default canceled result.
 */
package com.github.library.RecorderVoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 录音界面：弹出录音框，录完以 voiceLong / voiceName / voicePath 返回
 */
public class VoiceRecorderActivity extends FragmentActivity {

    public static final String EXTRA_LONG = "voiceLong";
    public static final String EXTRA_NAME = "voiceName";
    public static final String EXTRA_PATH = "voicePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the retained dialog is already in the fragment
        // manager with its listener.
        if (savedInstanceState == null) {
            RecordVoiceDialog dialog = new RecordVoiceDialog();
            dialog.setOnRecordListener(new OnRecordFinishListener() {
                @Override
                public void onRecordFinish(long voiceLong, String voiceName, String voicePath) {
                    // Only the result is set here; the activity finishes later, when the dialog's
                    // onDismiss sees closeHost.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_LONG, voiceLong)
                            .putExtra(EXTRA_NAME, voiceName).putExtra(EXTRA_PATH, voicePath));
                }
            });
            dialog.show(getSupportFragmentManager(), "recordVoice");
        }
    }

    @Override
    public void onAttachFragment(android.support.v4.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        // Set on every attach, including a dialog reattached after recreation.
        if (fragment instanceof RecordVoiceDialog) {
            ((RecordVoiceDialog) fragment).closeHost = true;
        }
    }

    public interface OnRecordFinishListener {
        void onRecordFinish(long voiceLong, String voiceName, String voicePath);
    }
}
