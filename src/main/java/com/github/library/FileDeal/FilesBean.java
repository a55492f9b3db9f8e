/*
 * Serializable attachment record, plus static factories that turn local file paths into beans for
 * upload. All factories share of(), which skips null and empty paths, sets the visit path, code
 * and category, and takes the file name from the last path segment. Video beans also get a cover
 * thumbnail matched by list position.
 */
package com.github.library.FileDeal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件：服务器返回的文件，或本地待上传的文件（visitPath 为本地路径）
 */
public class FilesBean implements Serializable {

    private String id;
    private String code;
    /**
     * Compared elsewhere as text; FileListView, for example, plays the voice and audio categories
     * instead of opening them.
     */
    private String category;
    private String fileName;
    private String fileType;
    private String visitPath;
    private ThumbnailBean thumbnail;

    /** 本地图片 → 附件（category "图片"） */
    public static List<FilesBean> getPhotoFilesBean(List<String> paths, String code) {
        return of(paths, code, "图片");
    }

    /** 单张图片：第一张，没有时为 null */
    public static FilesBean getSinglePhotoFilesBean(List<String> paths, String code) {
        List<FilesBean> list = of(paths, code, "图片");
        // Empty paths are dropped before this check, so a list holding only "" also gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 本地语音 → 附件（category "语音"） */
    public static List<FilesBean> getVoiceFilesBean(List<String> paths, String code) {
        return of(paths, code, "语音");
    }

    /** 本地视频 → 附件（category "视频"），封面按下标对应放进 thumbnail */
    public static List<FilesBean> getVideoFilesBean(List<String> coverPaths, List<String> videoPaths, String code) {
        List<FilesBean> list = of(videoPaths, code, "视频");
        // Stops at the shorter list: three videos with two covers leave the third video without a
        // thumbnail, and a null coverPaths adds none. Covers pair with the videos that of() kept,
        // by position after empty video paths are dropped.
        for (int i = 0; i < list.size() && coverPaths != null && i < coverPaths.size(); i++) {
            ThumbnailBean thumb = new ThumbnailBean();
            thumb.setVisitPath(coverPaths.get(i));
            thumb.setCategory("图片");
            thumb.setFileName(nameOf(coverPaths.get(i)));
            list.get(i).setThumbnail(thumb);
        }
        return list;
    }

    private static List<FilesBean> of(List<String> paths, String code, String category) {
        List<FilesBean> list = new ArrayList<>();
        // Null input gives an empty list rather than null.
        if (paths == null) {
            return list;
        }
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            FilesBean bean = new FilesBean();
            bean.setVisitPath(path);
            bean.setCode(code);
            bean.setCategory(category);
            bean.setFileName(nameOf(path));
            list.add(bean);
        }
        return list;
    }

    static String nameOf(String path) {
        // Text after the last '/'; with no '/' lastIndexOf gives -1, so "a/b.jpg" gives "b.jpg",
        // "c.mp3" stays "c.mp3" and "dir/" gives "".
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFileType() { return fileType; }

    public void setFileType(String fileType) { this.fileType = fileType; }

    public String getVisitPath() { return visitPath; }

    public void setVisitPath(String visitPath) { this.visitPath = visitPath; }

    public ThumbnailBean getThumbnail() { return thumbnail; }

    public void setThumbnail(ThumbnailBean thumbnail) { this.thumbnail = thumbnail; }

    /** 视频封面 */
    public static class ThumbnailBean implements Serializable {
        private String id;
        private String category;
        private String fileName;
        private String visitPath;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getCategory() { return category; }

        public void setCategory(String category) { this.category = category; }

        public String getFileName() { return fileName; }

        public void setFileName(String fileName) { this.fileName = fileName; }

        public String getVisitPath() { return visitPath; }

        public void setVisitPath(String visitPath) { this.visitPath = visitPath; }
    }
}
