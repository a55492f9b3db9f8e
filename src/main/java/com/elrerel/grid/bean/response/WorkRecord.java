/*
 * Wraps a list of work record summary rows, each a flat set of String fields.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WorkRecord {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String content;
        private String name;
        private String createDate;
        /**
         * A count held as a String. It is not computed from any file list, so it has to be parsed
         * before arithmetic and can be null.
         */
        private String filesCount;
        private String category;
        /**
         * Lets a summary row be matched to its full record, such as WorkRecordDetail, which has
         * its own id field.
         */
        private String id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getFilesCount() {
            return filesCount;
        }

        public void setFilesCount(String filesCount) {
            this.filesCount = filesCount;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
