/*
 * Wraps a list of message rows, each with times, content, id, title and the fields BId and BType,
 * all strings with plain accessors.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MessageBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows can be created without an outer instance.
     */
    public static class RowsBean {
        /**
         * readTime and sendTime are separate text fields; nothing here orders them or gives a null
         * readTime any special meaning.
         */
        private String readTime;
        private String content;
        private String sendTime;
        private String id;
        /**
         * Under JavaBeans naming, getBId exposes a property named BId, because a name whose first
         * two letters are capitals is kept as it is; the same holds for BType.
         */
        private String BId;
        private String title;
        private String BType;

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBType() {
            return BType;
        }

        public void setBType(String BType) {
            this.BType = BType;
        }
    }
}
