/*
 * Holds a String total and a list of RowsBean records whose six fields are all Strings; setters
 * store exactly what they receive and getters return it, so null, blank or malformed input passes
 * through unchanged.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class OrganizationSocial {
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so it needs no OrganizationSocial instance to create and holds no link back
     * to one.
     */
    public static class RowsBean {
        private String entityName;
        private String regOffice;
        private String regCode;
        /**
         * regDate is text; no format or validity check happens here, so any ordering or comparison
         * must parse it first.
         */
        private String regDate;
        private String site;
        /**
         * recordsFile is a single String, not a list, so each row holds one value for it.
         */
        private String recordsFile;

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getRegOffice() {
            return regOffice;
        }

        public void setRegOffice(String regOffice) {
            this.regOffice = regOffice;
        }

        public String getRegCode() {
            return regCode;
        }

        public void setRegCode(String regCode) {
            this.regCode = regCode;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getRecordsFile() {
            return recordsFile;
        }

        public void setRecordsFile(String recordsFile) {
            this.recordsFile = recordsFile;
        }
    }
}
