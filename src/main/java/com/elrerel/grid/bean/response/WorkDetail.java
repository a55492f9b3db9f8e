/*
 * Holds one work item: title, content, source, submit date, id and a list of files. Each file can
 * carry a thumbnail with the same four fields. The outer class, FilesBean and ThumbnailBean all
 * implement Serializable, so the whole nested structure can be serialized along a single chain of
 * references. Each field has a plain getter and setter.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class WorkDetail implements Serializable {
    /**
     * Elements must be this class's own FilesBean, not the same-named classes in other response
     * types.
     */
    private List<FilesBean> files;
    private String content;
    private String title;
    private String id;
    private String infoSource;
    /**
     * Kept as a String. No date parsing happens here, so sorting by it is textual.
     */
    private String submitDate;

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    /**
     * Adds id and category to the name and visit path. Removing Serializable would make writing
     * the outer WorkDetail throw once files is non-empty.
     */
    public static class FilesBean implements Serializable {
        private String fileName;
        private String id;
        private String category;
        /**
         * May be null when a file has no thumbnail. Callers reading thumbnail.getVisitPath() must
         * check first.
         */
        private ThumbnailBean thumbnail;
        private String visitPath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public ThumbnailBean getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(ThumbnailBean thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }

        /**
         * Unlike the thumbnails in VillageDetail and WorkRecordDetail, this one keeps its own
         * fileName, id and category, and not just a visit path.
         */
        public static class ThumbnailBean implements Serializable {
            private String fileName;
            private String visitPath;
            private String id;
            private String category;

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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
