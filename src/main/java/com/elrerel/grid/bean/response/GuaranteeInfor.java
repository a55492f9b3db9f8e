/*
 * Holds a String total and a list of RowsBean entries, each carrying a creditor, a debtor and five
 * further String fields. Both levels are plain data with getters and setters, and nothing is
 * parsed, checked or computed.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class GuaranteeInfor {
    /**
     * Stored as text and independent of rows, so callers cannot assume it equals rows.size().
     */
    private String total;
    /**
     * Null until setRows is called, and getRows returns that exact list rather than a copy.
     */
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
        private String creditor;
        private String debtor;
        private String prinCreditorType;
        /**
         * prinCreditorData is a String like every other field, so whatever format the source uses
         * is kept untouched.
         */
        private String prinCreditorData;
        private String fulfillObligation;
        /**
         * assuringTerm and assuringMode are also free text, so no set of allowed values is
         * enforced.
         */
        private String assuringTerm;
        private String assuringMode;

        public String getCreditor() {
            return creditor;
        }

        public void setCreditor(String creditor) {
            this.creditor = creditor;
        }

        public String getDebtor() {
            return debtor;
        }

        public void setDebtor(String debtor) {
            this.debtor = debtor;
        }

        public String getPrinCreditorType() {
            return prinCreditorType;
        }

        public void setPrinCreditorType(String prinCreditorType) {
            this.prinCreditorType = prinCreditorType;
        }

        public String getPrinCreditorData() {
            return prinCreditorData;
        }

        public void setPrinCreditorData(String prinCreditorData) {
            this.prinCreditorData = prinCreditorData;
        }

        public String getFulfillObligation() {
            return fulfillObligation;
        }

        public void setFulfillObligation(String fulfillObligation) {
            this.fulfillObligation = fulfillObligation;
        }

        public String getAssuringTerm() {
            return assuringTerm;
        }

        public void setAssuringTerm(String assuringTerm) {
            this.assuringTerm = assuringTerm;
        }

        public String getAssuringMode() {
            return assuringMode;
        }

        public void setAssuringMode(String assuringMode) {
            this.assuringMode = assuringMode;
        }
    }
}
