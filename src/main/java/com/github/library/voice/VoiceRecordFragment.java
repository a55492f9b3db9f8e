/*
 * Fragment whose view is built in code: a button that starts or stops a MediaRecorder writing AAC
 * into an .m4a file, and a label that plays the current voice through VoicePlayer on tap and
 * clears it on long press. Its state is one voicePath plus a seconds string; a finished recording,
 * setVoicePath and deleteRecord each replace it, and update() redraws both views from that state,
 * the recorder and the locked flag. Setters may be called before the view exists, because update()
 * does nothing until onCreateView has made the views. getVoicePaths and its aliases return a new
 * list of zero or one path.
 */
package com.github.library.voice;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.library.RecorderVoice.VoicePlayer;
import com.github.library.util.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 录一段语音（MediaRecorder，AAC/.m4a）并可点播；也可放入已有的语音（本地路径或网址）只播放。
 * 只保留一段：再录会替换。readOnly（newInstance(true)）时不能录、不能删。
 */
public class VoiceRecordFragment extends Fragment {

    /**
     * Argument key written by withReadOnly and read in onCreate.
     */
    protected static final String ARG_READ_ONLY = "readOnly";

    /**
     * Null or non-empty: setVoicePath turns empty into null and stopRecord sets it only after a
     * successful stop.
     */
    private String voicePath;
    /**
     * Display text in whole seconds, "0" when there is no voice; shown as given, not parsed.
     */
    private String sec = "0";
    /**
     * Hides the record button and makes long press do nothing; set from arguments in onCreate or
     * by setLocked.
     */
    private boolean locked;
    /**
     * Non-null exactly while recording; the button click uses this to choose start or stop, and
     * update() to pick its text.
     */
    private MediaRecorder recorder;
    private File recording;
    /**
     * elapsedRealtime at start, so changes to the wall clock do not affect the measured length.
     */
    private long startAt;
    private TextView recordButton;
    private TextView voiceView;

    public static VoiceRecordFragment newInstance() {
        return new VoiceRecordFragment();
    }

    /**
     * Generic so subclasses get their own type back; replaces any arguments already set.
     */
    protected static <T extends VoiceRecordFragment> T withReadOnly(T f, boolean readOnly) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_READ_ONLY, readOnly);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a true flag locks; a missing or false flag leaves locked unchanged.
        if (getArguments() != null && getArguments().getBoolean(ARG_READ_ONLY)) {
            locked = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to px, e.g. density 3 gives 24 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        recordButton = new TextView(inflater.getContext());
        recordButton.setPadding(pad, pad, pad, pad);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) startRecord(); else stopRecord();
            }
        });
        voiceView = new TextView(inflater.getContext());
        voiceView.setPadding(pad, pad, pad, pad);
        voiceView.setTextColor(0xff2196f3);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no voice a tap does nothing; otherwise the path or URL goes to VoicePlayer
                // as is.
                if (!TextUtils.isEmpty(voicePath)) VoicePlayer.getInstance(v.getContext()).play(voicePath);
            }
        });
        voiceView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when locked leaves the long press unhandled.
                if (locked) return false;
                deleteRecord();
                return true;
            }
        });
        root.addView(recordButton);
        root.addView(voiceView);
        // Draws the current state, including values set through setters before the view existed.
        update();
        return root;
    }

    private void update() {
        // Called from setters before onCreateView or after the views are gone otherwise; nothing
        // to draw then.
        if (recordButton == null) return;
        recordButton.setVisibility(locked ? View.GONE : View.VISIBLE);
        recordButton.setText(recorder == null ? "点击录音" : "录音中，点击结束");
        voiceView.setVisibility(TextUtils.isEmpty(voicePath) ? View.GONE : View.VISIBLE);
        voiceView.setText("语音 " + sec + "\"（点击播放）");
    }

    private void startRecord() {
        // App-specific external "voice" folder, falling back to internal files when external
        // storage is unavailable and the call returns null.
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) dir = getContext().getFilesDir();
        dir.mkdirs();
        recording = new File(dir, "VOICE_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
            startAt = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastUtil2.show(getContext(), "无法录音，请检查录音权限");
        }
        update();
    }

    private void stopRecord() {
        try {
            // stop() throws when nothing usable was recorded, for example after a very short
            // press; the file is then deleted and the previous voicePath and sec stay.
            recorder.stop();
            voicePath = recording.getPath();
            // Whole seconds, at least 1; e.g. 2700 ms gives "2", 800 ms gives "1".
            sec = String.valueOf(Math.max(1, (SystemClock.elapsedRealtime() - startAt) / 1000));
        } catch (RuntimeException e) {
            recording.delete();
            ToastUtil2.show(getContext(), "录音时间太短");
        }
        // Runs on success and failure, so the recorder is freed either way and the button returns
        // to start.
        recorder.release();
        recorder = null;
        update();
    }

    @Override
    public void onDestroyView() {
        // A recording still running when the view goes is finished, so the recorder is released
        // and the file becomes the current voice.
        if (recorder != null) stopRecord();
        super.onDestroyView();
    }

    // ---- 放入已有语音 ----

    public void setVoicePath(String path) {
        // Empty becomes null, which hides the label and makes getVoicePaths return an empty list.
        voicePath = TextUtils.isEmpty(path) ? null : path;
        update();
    }

    /**
     * This and the setters below are aliases of setVoicePath.
     */
    public void setAudioPath(String path) { setVoicePath(path); }

    public void setFilePath(String path) { setVoicePath(path); }

    public void setRecord(String path) { setVoicePath(path); }

    public void loadAudio(String path) { setVoicePath(path); }

    public void loadRecord(String path) { setVoicePath(path); }

    public void setPlayPath(String path) { setVoicePath(path); }

    public void setRecordPath(String path) { setVoicePath(path); }

    /** 时长（秒） */
    public void setSec(String sec) {
        // Empty becomes "0"; any other text is shown as given.
        this.sec = TextUtils.isEmpty(sec) ? "0" : sec;
        update();
    }

    public void setDuration(String sec) { setSec(sec); }

    public String getSec() { return sec; }

    /**
     * Takes effect on the button at once; long press checks the flag when it happens.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        update();
    }

    /**
     * Only forgets the reference and resets the duration; the file itself stays on disk.
     */
    public void deleteRecord() {
        voicePath = null;
        sec = "0";
        update();
    }

    public void clear() { deleteRecord(); }

    // ---- 取出（最多一段） ----

    public ArrayList<String> getVoicePaths() {
        // A new list on every call, with the one path or nothing.
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(voicePath)) list.add(voicePath);
        return list;
    }

    /**
     * This and the getters below are aliases of getVoicePaths.
     */
    public ArrayList<String> getVoicePath() { return getVoicePaths(); }

    public ArrayList<String> getVoiceFiles() { return getVoicePaths(); }

    public ArrayList<String> getRecordFiles() { return getVoicePaths(); }

    public ArrayList<String> getRecordings() { return getVoicePaths(); }

    public ArrayList<String> getRecordedVoice() { return getVoicePaths(); }

    public ArrayList<String> getVoices() { return getVoicePaths(); }

    public ArrayList<String> getVoice() { return getVoicePaths(); }

    public ArrayList<String> getRecordIds() { return getVoicePaths(); }
}
