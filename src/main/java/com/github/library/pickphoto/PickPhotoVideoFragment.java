/*
 * The shared pick grid with video picking enabled from creation.
 */
package com.github.library.pickphoto;

import java.util.ArrayList;

/**
 * 图片 + 视频的选择网格
 */
public class PickPhotoVideoFragment extends BasePickFragment {

    public static PickPhotoVideoFragment newInstance(int columns, int max) {
        PickPhotoVideoFragment f = init(new PickPhotoVideoFragment(), columns, max);
        // Set on the instance, not in the arguments bundle.
        f.videoEnabled = true;
        return f;
    }

    /** 图片和视频全部路径 */
    public ArrayList<String> getSelectedFiles() {
        // Photos first, then the video, in one new list.
        ArrayList<String> all = getPhotos();
        all.addAll(getVideos());
        return all;
    }
}
