/*
 * Wraps one page of drawback records: total is an int count and rows is a list of RowsBean. Each
 * row carries text fields plus an int RN, and the count is set apart from the list, so total can
 * differ from rows.size(). Getters return exactly what the setters stored, with no parsing or
 * checks.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Drawback {
    private int total;
    /**
     * The fully qualified java.util.List here and in the accessors is the same type as the
     * imported List; the field stays null until setRows is called.
     */
    private java.util.List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(java.util.List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        /**
         * Rows here link through fid, whereas the row beans in CourtJudgment, CurrentDebt and
         * FixedAssets use oid, so code that joins records must read this field name.
         */
        private String fid;
        private String drawbackType;
        private String drawbackItemName;
        /**
         * Kept as a String, so the amount is never parsed; a sum over rows must convert each value
         * and decide how to treat null or non-numeric text.
         */
        private String drawbackSum;
        private String acceptDrawOrg;
        private String drawbackReason;
        private String acceptDrawDate;
        private String drawbackDate;
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getDrawbackType() {
            return drawbackType;
        }

        public void setDrawbackType(String drawbackType) {
            this.drawbackType = drawbackType;
        }

        public String getDrawbackItemName() {
            return drawbackItemName;
        }

        public void setDrawbackItemName(String drawbackItemName) {
            this.drawbackItemName = drawbackItemName;
        }

        public String getDrawbackSum() {
            return drawbackSum;
        }

        public void setDrawbackSum(String drawbackSum) {
            this.drawbackSum = drawbackSum;
        }

        public String getAcceptDrawOrg() {
            return acceptDrawOrg;
        }

        public void setAcceptDrawOrg(String acceptDrawOrg) {
            this.acceptDrawOrg = acceptDrawOrg;
        }

        public String getDrawbackReason() {
            return drawbackReason;
        }

        public void setDrawbackReason(String drawbackReason) {
            this.drawbackReason = drawbackReason;
        }

        public String getAcceptDrawDate() {
            return acceptDrawDate;
        }

        public void setAcceptDrawDate(String acceptDrawDate) {
            this.acceptDrawDate = acceptDrawDate;
        }

        public String getDrawbackDate() {
            return drawbackDate;
        }

        public void setDrawbackDate(String drawbackDate) {
            this.drawbackDate = drawbackDate;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
