/*
 * Dialog fragment that plays one recording through the shared VoicePlayer, with a replay button
 * and a close button. The path travels in the fragment arguments so it survives recreation.
 * Playback starts only when the dialog is first created, and any dismissal stops the player.
 */
package com.github.library.RecorderVoice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * 播放录音框：打开即播放，关闭即停
 */
public class PlayVoiceDialog extends DialogFragment {

    private static final String ARG_PATH = "voicePath";

    /**
     * No-argument constructor so the framework can recreate the fragment from its saved state.
     */
    public PlayVoiceDialog() {
    }

    public PlayVoiceDialog(String voicePath) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, voicePath);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String path = getArguments() != null ? getArguments().getString(ARG_PATH) : null;
        // savedInstanceState is non-null when the dialog is recreated, so playback is not
        // restarted then.
        if (savedInstanceState == null && path != null) {
            VoicePlayer.getInstance(getActivity()).play(path);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("正在播放录音")
                .setPositiveButton("重播", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // play stops the current clip first, so replay always starts from the
                        // beginning.
                        if (path != null) VoicePlayer.getInstance(getActivity()).play(path);
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The singleton only needs a context on first creation; the dialog's own context is
        // preferred when present.
        VoicePlayer.getInstance(dialog instanceof Dialog ? ((Dialog) dialog).getContext() : getActivity()).stop();
    }
}
