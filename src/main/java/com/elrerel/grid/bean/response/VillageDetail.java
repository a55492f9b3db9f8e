/*
 * Holds the detail of one family record: text fields, a list of check persons, a list of attached
 * files and a location string. Each field has a plain getter and setter with no checks or
 * conversion, so any field never set stays null. The file entries nest a thumbnail object that
 * carries only its own visit path.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VillageDetail {
    private String familyName;
    private String description;
    private String typeName;
    private String illegal;
    private String categoryLevel;
    /**
     * Reuses VillageFamily.RowsBean, so each check person has the same fields as a family member
     * row and can be handled by the same code.
     */
    private List<VillageFamily.RowsBean> checkPersons;
    private List<FilesBean> files;
    /**
     * Both coordinates sit in one String, and nothing here splits or checks it.
     */
    private String lat_long;
    private String address;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public List<VillageFamily.RowsBean> getCheckPersons() {
        return checkPersons;
    }

    public void setCheckPersons(List<VillageFamily.RowsBean> checkPersons) {
        this.checkPersons = checkPersons;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A file entry whose visit path is separate from the visit path of its thumbnail, so the two
     * can differ.
     */
    public static class FilesBean {
        private String fileName;
        private ThumbnailBean thumbnail;
        private String visitPath;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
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
         * Has only a visit path and no name or id of its own.
         */
        public static class ThumbnailBean {
            private String visitPath;

            public String getVisitPath() {
                return visitPath;
            }

            public void setVisitPath(String visitPath) {
                this.visitPath = visitPath;
            }
        }
    }
}
