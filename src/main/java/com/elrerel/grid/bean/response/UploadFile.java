/*
 * Describes one uploaded file by id, fileName, category and visitPath, with a nested Thumbnail
 * that holds the same four fields. Both classes implement Serializable, so an UploadFile and its
 * thumbnail can go through Java serialization together. The thumbnail stays null when it is not
 * set.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;

public class UploadFile implements Serializable {
    private String id;
    private String fileName;
    private String category;
    private String visitPath;
    private Thumbnail thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public void setVisitPath(String visitPath) {
        this.visitPath = visitPath;
    }

    /**
     * Returns null when no thumbnail was set, so callers need a null check before reading its
     * visitPath.
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Has to implement Serializable because UploadFile holds it as a field; otherwise serializing
     * an UploadFile with a non-null thumbnail would throw NotSerializableException.
     */
    public static class Thumbnail implements Serializable {
        private String visitPath;
        private String category;
        private String fileName;
        private String id;

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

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
    }
}
