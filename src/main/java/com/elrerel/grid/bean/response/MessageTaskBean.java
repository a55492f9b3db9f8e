/*
 * Wraps a list of task message rows with times, title, content, id and the fields bType and bId,
 * all strings behind plain accessors.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MessageTaskBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String readTime;
        private String title;
        private String content;
        /**
         * sendTime and readTime are independent strings; no order between them or meaning for null
         * is enforced.
         */
        private String sendTime;
        private String id;
        /**
         * The lower-case b fields with getbType and getbId give JavaBeans property names bType and
         * bId, unlike BType and BId in the other message beans, so code that maps properties by
         * name must use this spelling here.
         */
        private String bType;
        private String bId;

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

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

        public String getbType() {
            return bType;
        }

        public void setbType(String bType) {
            this.bType = bType;
        }

        public String getbId() {
            return bId;
        }

        public void setbId(String bId) {
            this.bId = bId;
        }
    }
}
