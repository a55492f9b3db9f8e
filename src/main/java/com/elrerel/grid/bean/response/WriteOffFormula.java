/*
 * A total with a list of rows, each pairing a business type with an end date.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WriteOffFormula {
    /**
     * Text, not a number. Parse it before use, and expect null if it was never set.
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
        private String businessType;
        /**
         * Stored as a String without date parsing, so comparing two values compares text.
         */
        private String endDate;

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
