/*
 * Wraps a list of rows for check messages, each holding read, send and assign times, two titles, a
 * number, a check type and the ids id and BId, all kept as strings. The class has no logic beyond
 * getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MessageCheck {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String readTime;
        private String BType;
        private String title;
        /**
         * A string, so comparing or sorting by it numerically needs parsing first; in text order
         * "10" comes before "9".
         */
        private String num;
        /**
         * Separate from title, and the two are set independently.
         */
        private String checkTitle;
        /**
         * Three times are held separately here (readTime, assignTime, sendTime), and none is
         * derived from another.
         */
        private String assignTime;
        private String checkType;
        private String sendTime;
        private String id;
        /**
         * The property name BId stays capitalised under JavaBeans rules, matching MessageBean and
         * MessageEvent.
         */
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCheckTitle() {
            return checkTitle;
        }

        public void setCheckTitle(String checkTitle) {
            this.checkTitle = checkTitle;
        }

        public String getAssignTime() {
            return assignTime;
        }

        public void setAssignTime(String assignTime) {
            this.assignTime = assignTime;
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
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
