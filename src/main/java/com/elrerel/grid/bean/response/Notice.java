/*
 * Wraps a list of notice rows, each with a title, info source, issue date and id as plain strings
 * behind getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Notice {
    /**
     * Null until setRows runs, so callers should check it before looping; getRows returns the
     * stored list itself.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String title;
        private String infoSource;
        /**
         * A date kept as text and unchecked, so sorting by it orders characters, not times.
         */
        private String issueDate;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfoSource() {
            return infoSource;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
