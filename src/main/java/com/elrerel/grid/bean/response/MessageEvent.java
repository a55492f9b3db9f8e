/*
 * Wraps a list of rows for event messages, each holding a description, content and title, the
 * times reportTime, sendTime and readTime, a number, and id, BId and BType, all as strings with
 * plain getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MessageEvent {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows are built independently of the outer object.
     */
    public static class RowsBean {
        private String readTime;
        private String BType;
        /**
         * describe and content are two distinct text fields, and neither is filled from the other.
         */
        private String describe;
        /**
         * Separate from sendTime and readTime; no ordering among the three is enforced.
         */
        private String reportTime;
        /**
         * Text, like num in MessageCheck; parse it before doing arithmetic or numeric ordering.
         */
        private String num;
        private String content;
        private String title;
        private String sendTime;
        private String id;
        private String BId;

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getBType() {
            return BType;
        }

        public void setBType(String BType) {
            this.BType = BType;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBId() {
            return BId;
        }

        public void setBId(String BId) {
            this.BId = BId;
        }
    }
}
