/*
 * Wraps a list of rows, each with no, startDate, description, gridName and id as plain strings
 * behind getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MyBao {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows need no outer instance.
     */
    public static class RowsBean {
        /**
         * Text, not a number, so values such as "007" keep their leading zeros and sort as text.
         */
        private String no;
        /**
         * A date held as text with no format enforced; it stays null until set.
         */
        private String startDate;
        private String description;
        private String gridName;
        private String id;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
