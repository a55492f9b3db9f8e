/*
 * Holds the full detail of one work record: text fields, creation data, an exception flag with its
 * message, event references and a list of attached files. Each field has a plain getter and
 * setter, and the nested file and thumbnail classes follow the same pattern.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WorkRecordDetail {
    private String content;
    private String category;
    private String departmentName;
    private String name;
    private String createDate;
    private List<FilesBean> files;
    /**
     * exceptionFlag and exceptionMsg are independent Strings. Nothing checks that a message is
     * present when the flag is set.
     */
    private String exceptionFlag;
    private String exceptionMsg;
    /**
     * eventCode, eventId and the record's own id are three separate fields, and none is derived
     * from another.
     */
    private String eventCode;
    private String id;
    private String eventId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getExceptionFlag() {
        return exceptionFlag;
    }

    public void setExceptionFlag(String exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Has the same three fields as VillageDetail.FilesBean but is a distinct type, so the lists of
     * the two classes are not interchangeable.
     */
    public static class FilesBean {
        private ThumbnailBean thumbnail;
        private String visitPath;
        private String fileName;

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

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Keeps only a visit path.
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
