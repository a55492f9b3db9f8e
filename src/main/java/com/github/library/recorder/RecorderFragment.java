/*
 * VoiceRecordFragment subclass with only a no-argument factory, so no arguments are set and
 * recording is allowed.
 */
package com.github.library.recorder;

import com.github.library.voice.VoiceRecordFragment;

/**
 * 语音录制/播放（带时长）
 */
public class RecorderFragment extends VoiceRecordFragment {

    public static RecorderFragment newInstance() {
        return new RecorderFragment();
    }
}
