/*
 * Grid fragment for choosing only videos: newInstance passes columns and max to the inherited init
 * and turns videoEnabled on, and init() here only calls clear().
 */
package com.github.library.pickphoto;

/**
 * 只选视频的网格
 */
public class VideoPickerFragment extends BasePickFragment {

    public static VideoPickerFragment newInstance(int columns, int max) {
        VideoPickerFragment f = init(new VideoPickerFragment(), columns, max);
        f.videoEnabled = true;
        return f;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = 0;
    }

    /** 清空重来 */
    public void init() {
        clear();
    }
}
