/*
 * Wraps a list of rows, each a version num with its createDate and description, all kept as
 * strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VersionUpdate {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Rows are stored and returned in the order they were set, with no sorting. Because num is
     * text, "10" comes before "9" under string comparison.
     */
    public static class RowsBean {
        private String num;
        private String createDate;
        private String description;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
