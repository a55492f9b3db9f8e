/*
 * Carries a list of check records, each with a date string, checking user name and department,
 * description, an illegal marker and an id. Unlike the paged beans it has no total field, so any
 * count has to come from rows itself, which is null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class TaskObjectOneList {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * checkDateStr is a String; no date conversion happens in this bean.
         */
        private String checkDateStr;
        private String checkUserName;
        private String checkUserDeptName;
        private String description;
        /**
         * illegal is a String, not a boolean, so a caller must compare its text; an unset value is
         * null.
         */
        private String illegal;
        private String id;

        public String getCheckDateStr() {
            return checkDateStr;
        }

        public void setCheckDateStr(String checkDateStr) {
            this.checkDateStr = checkDateStr;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public void setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
        }

        public String getCheckUserDeptName() {
            return checkUserDeptName;
        }

        public void setCheckUserDeptName(String checkUserDeptName) {
            this.checkUserDeptName = checkUserDeptName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIllegal() {
            return illegal;
        }

        public void setIllegal(String illegal) {
            this.illegal = illegal;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
