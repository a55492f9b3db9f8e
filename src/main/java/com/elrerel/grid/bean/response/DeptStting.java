/*
 * Holds a list of rows, with no total, where each row carries safeCheckTypeName, three further
 * name fields, a type and a frequency, all as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class DeptStting {
    /**
     * Stores the list reference given to setRows, so edits the caller makes afterwards show
     * through getRows().
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String safeCheckTypeName;
        /**
         * wbjName, xqName and znzsName are three independent string fields, and setting one never
         * changes another.
         */
        private String wbjName;
        private String xqName;
        private String znzsName;
        private String type;
        /**
         * frequency is text, so any schedule built from it needs parsing, and the caller must
         * handle a null or non-numeric value.
         */
        private String frequency;

        public String getSafeCheckTypeName() {
            return safeCheckTypeName;
        }

        public void setSafeCheckTypeName(String safeCheckTypeName) {
            this.safeCheckTypeName = safeCheckTypeName;
        }

        public String getWbjName() {
            return wbjName;
        }

        public void setWbjName(String wbjName) {
            this.wbjName = wbjName;
        }

        public String getXqName() {
            return xqName;
        }

        public void setXqName(String xqName) {
            this.xqName = xqName;
        }

        public String getZnzsName() {
            return znzsName;
        }

        public void setZnzsName(String znzsName) {
            this.znzsName = znzsName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }
    }
}
