/*
 * Dialog fragment that records from the microphone into a new timestamped .m4a file in app
 * storage. Recording starts when the dialog is first built. The positive button stops it and
 * reports elapsed milliseconds, file name and path; any other dismissal stops the recorder and
 * deletes the file. The instance is retained across configuration changes, and onDestroyView keeps
 * that dismissal from counting as a cancel, so one recording continues from the old dialog into
 * the new one.
 */
package com.github.library.RecorderVoice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.github.library.util.ToastUtil2;

import java.io.File;
import java.io.IOException;

/**
 * 录音框：打开即开始录音（MediaRecorder，AAC/.m4a），“完成”结束并回调 (时长毫秒, 文件名, 路径)，“取消”丢弃
 */
public class RecordVoiceDialog extends DialogFragment {

    private OnRecordListener listener;
    private MediaRecorder recorder;
    private File file;
    /**
     * elapsedRealtime at start; this clock is monotonic, so wall-clock changes don't affect the
     * reported length.
     */
    private long startAt;
    /** 关闭时也关掉宿主界面（VoiceRecorderActivity） */
    boolean closeHost;

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /** 以 VoiceRecorderActivity 的回调接收结果 */
    public void setOnRecordListener(final VoiceRecorderActivity.OnRecordFinishListener finish) {
        // Adapts VoiceRecorderActivity's listener type and replaces any listener set earlier.
        this.listener = new OnRecordListener() {
            @Override
            public void onRecordFinished(long voiceLong, String voiceName, String voicePath) {
                finish.onRecordFinish(voiceLong, voiceName, voicePath);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 转屏时保留本实例：录音、文件与回调都在
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the dialog is rebuilt after rotation, the running recorder is kept instead of
        // starting a second recording.
        if (recorder == null) start();
        return new AlertDialog.Builder(getActivity())
                .setTitle("正在录音…")
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishRecord();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void start() {
        // Voice subfolder of the external app files directory, or the internal files directory
        // when external storage is unavailable.
        File dir = getActivity().getExternalFilesDir("voice");
        if (dir == null) dir = getActivity().getFilesDir();
        dir.mkdirs();
        // The millisecond timestamp in the name keeps successive recordings apart.
        file = new File(dir, "VOICE_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            startAt = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastUtil2.show(getActivity(), "无法录音，请检查录音权限");
        }
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        // Measured before stop so the length covers recording time only.
        long length = SystemClock.elapsedRealtime() - startAt;
        try {
            // stop throws when no valid audio was captured, for example when stopped right after
            // starting; the file is then deleted and -1 marks the recording as too short.
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete();
            length = -1;
        }
        // Released on both paths; clearing recorder makes the onDismiss that follows the button
        // skip its cancel branch, so the finished file is kept.
        recorder.release();
        recorder = null;
        if (length < 0) {
            ToastUtil2.show(getActivity(), "录音时间太短");
        } else if (listener != null) {
            listener.onRecordFinished(length, file.getName(), file.getPath());
        }
    }

    @Override
    public void onDestroyView() {
        // 转屏时旧框的关闭不算取消，录音接着在新框里进行
        if (getActivity().isChangingConfigurations()) getDialog().setDismissMessage(null);
        // The superclass dismisses the dialog here, so the dismiss message has to be cleared
        // before this call.
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (recorder != null) {
            // 取消：丢弃录音
            try {
                // Failures from stop are ignored because the file is deleted right after.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
            file.delete();
        }
        // VoiceRecorderActivity sets this flag, so both finishing and cancelling end that activity
        // once the dialog closes.
        if (closeHost && getActivity() != null) {
            getActivity().finish();
        }
    }

    public interface OnRecordListener {
        void onRecordFinished(long voiceLong, String voiceName, String voicePath);
    }
}
