/*
 * Holds one notice as plain mutable properties: five String fields plus a list of FilesBean
 * entries, each pairing a file name with a visit path. Nothing is computed, so every getter hands
 * back exactly what the matching setter last stored, and null until then.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class NoticeDetail {
    private String title;
    private String content;
    private String infoSource;
    private String xjIssueDate;
    private String xzIssueDate;
    /**
     * The list reference is stored and returned as is, so a caller that adds to the list returned
     * by getFiles changes this object's contents; it is null when never set.
     */
    private List<FilesBean> files;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public String getXjIssueDate() {
        return xjIssueDate;
    }

    public void setXjIssueDate(String xjIssueDate) {
        this.xjIssueDate = xjIssueDate;
    }

    public String getXzIssueDate() {
        return xzIssueDate;
    }

    public void setXzIssueDate(String xzIssueDate) {
        this.xzIssueDate = xzIssueDate;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    /**
     * Static nested, so instances can be created without a NoticeDetail and carry no reference to
     * one.
     */
    public static class FilesBean {
        private String fileName;
        private String visitPath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }
    }
}
