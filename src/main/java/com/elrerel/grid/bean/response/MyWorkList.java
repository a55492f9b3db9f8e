/*
 * Wraps a list of rows, each with an info source, department name, issue date, title, contentImg
 * and id, all held as strings with no logic besides getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MyWorkList {
    /**
     * Null until set; getRows returns the stored list, not a copy.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String infoSource;
        private String departmentName;
        /**
         * A date kept as text, so ordering rows by it compares characters, not times, unless
         * callers parse it.
         */
        private String issueDate;
        private String title;
        /**
         * A single string that the class neither splits nor checks, so its format is left to
         * callers.
         */
        private String contentImg;
        private String id;

        public String getInfoSource() {
            return infoSource;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentImg() {
            return contentImg;
        }

        public void setContentImg(String contentImg) {
            this.contentImg = contentImg;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
