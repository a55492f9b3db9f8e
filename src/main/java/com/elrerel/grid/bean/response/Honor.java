/*
 * Pairs a String total with a list of RowsBean records, each holding five String fields, all
 * through plain getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Honor {
    /**
     * Text only, and never checked against rows.size().
     */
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

    public static class RowsBean {
        private String honorName;
        private String fileNum;
        private String ratifyOrg;
        /**
         * honorValidity and patifyDate are Strings, so dates pass through without being parsed or
         * checked.
         */
        private String honorValidity;
        /**
         * The field and its accessors are spelled patifyDate, while the organisation field uses
         * ratifyOrg, so callers must use each accessor name exactly as written.
         */
        private String patifyDate;

        public String getHonorName() {
            return honorName;
        }

        public void setHonorName(String honorName) {
            this.honorName = honorName;
        }

        public String getFileNum() {
            return fileNum;
        }

        public void setFileNum(String fileNum) {
            this.fileNum = fileNum;
        }

        public String getRatifyOrg() {
            return ratifyOrg;
        }

        public void setRatifyOrg(String ratifyOrg) {
            this.ratifyOrg = ratifyOrg;
        }

        public String getHonorValidity() {
            return honorValidity;
        }

        public void setHonorValidity(String honorValidity) {
            this.honorValidity = honorValidity;
        }

        public String getPatifyDate() {
            return patifyDate;
        }

        public void setPatifyDate(String patifyDate) {
            this.patifyDate = patifyDate;
        }
    }
}
