/*
 * Holds a record's attachments in three lists and turns each list into a list of visit paths for
 * display. The fields start as empty lists and the setters replace null with an empty list, so the
 * getters and path methods never meet a null list.
 */
package com.github.library.FileDeal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按类别分开的附件：图片、视频、语音；*Path 取各自的路径（视频封面取 thumbnail）
 */
public class FileCategoryBean implements Serializable {

    private List<FilesBean> photos = new ArrayList<>();
    private List<FilesBean> videos = new ArrayList<>();
    private List<FilesBean> voices = new ArrayList<>();

    public List<FilesBean> getPhotos() { return photos; }

    public void setPhotos(List<FilesBean> photos) { this.photos = photos != null ? photos : new ArrayList<FilesBean>(); }

    public List<FilesBean> getVideos() { return videos; }

    public void setVideos(List<FilesBean> videos) { this.videos = videos != null ? videos : new ArrayList<FilesBean>(); }

    public List<FilesBean> getVoices() { return voices; }

    public void setVoices(List<FilesBean> voices) { this.voices = voices != null ? voices : new ArrayList<FilesBean>(); }

    public List<String> getPhotosPath() { return paths(photos); }

    public List<String> getVideoPath() { return paths(videos); }

    public List<String> getVoicePath() { return paths(voices); }

    public List<String> getVideoCoverPath() {
        List<String> list = new ArrayList<>();
        for (FilesBean bean : videos) {
            // Videos without a thumbnail give null, which keeps the cover list index-aligned with
            // getVideoPath: two videos where only the second has a cover give [null, cover2].
            list.add(bean.getThumbnail() != null ? bean.getThumbnail().getVisitPath() : null);
        }
        return list;
    }

    /**
     * One entry per file in list order; null visit paths are kept as null entries.
     */
    private static List<String> paths(List<FilesBean> files) {
        List<String> list = new ArrayList<>();
        for (FilesBean bean : files) {
            list.add(bean.getVisitPath());
        }
        return list;
    }
}
