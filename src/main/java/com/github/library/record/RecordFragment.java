/*
 * Adds nothing to VoiceRecordFragment but factories; newInstance(boolean) stores the read-only
 * flag in arguments, which onCreate turns into a locked, play-only view.
 */
package com.github.library.record;

import com.github.library.voice.VoiceRecordFragment;

/**
 * 语音录制/播放；newInstance(true) 只播放（详情页）
 */
public class RecordFragment extends VoiceRecordFragment {

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    public static RecordFragment newInstance(boolean readOnly) {
        return withReadOnly(new RecordFragment(), readOnly);
    }
}
