/*
 * Exposes the shared grid's lists under id, file and attachment names, and maps lock, read-only,
 * video and camera switches onto the base setters. The Ids getters return the stored strings
 * unchanged.
 */
package com.github.library.pickphoto;

import java.util.ArrayList;

/**
 * 图片 + 一个视频的选择网格；*Ids 返回放进来的条目本身（已上传的为文件 id，新选的为本地路径）
 */
public class PickPhotoFragment extends BasePickFragment {

    public static PickPhotoFragment newInstance(int columns, int max) {
        return init(new PickPhotoFragment(), columns, max);
    }

    public ArrayList<String> getPhotoIds() { return getPhotos(); }

    public ArrayList<String> getVideoIds() { return getVideos(); }

    public ArrayList<String> getCoverIds() { return getVideoCovers(); }

    public ArrayList<String> getImagePaths() { return getPhotos(); }

    public ArrayList<String> getPhotoList() { return getPhotos(); }

    public ArrayList<String> getFileList() { return getVideos(); }

    public ArrayList<String> getFilePaths() { return getVideos(); }

    /**
     * Returns the covers, not the videos.
     */
    public ArrayList<String> getAttachmentData() { return getVideoCovers(); }

    /**
     * Both invert into setEditable, so locked or read-only hides "+" and disables long-press
     * delete.
     */
    public void setLocked(boolean locked) { setEditable(!locked); }

    public void setReadOnly(boolean readOnly) { setEditable(!readOnly); }

    /** 是否允许选视频 */
    public void configure(boolean videoEnabled) { setVideoEnabled(videoEnabled); }

    /** 默认配置只选图片；false 时也可选视频 */
    public void setDefaultConfigEnabled(boolean enabled) { setVideoEnabled(!enabled); }

    /**
     * Only hides the camera entry in the "+" dialog; camera-only mode ignores it.
     */
    public void setTakePhotoEnabled(boolean enabled) { setShowCamera(enabled); }
}
