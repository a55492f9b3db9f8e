/*
 * Holds one page of rows that each record one bs item: its type, name, sum, reason, accepting
 * office and two dates, all as strings, plus an int RN. total is supplied separately and is not
 * checked against rows. bsSum stays text, so any arithmetic on it needs parsing by the caller, and
 * that parsing fails on non-numeric text.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PayTax {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * The list reference is stored as given, so the list's owner can still change the rows
     * returned here.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        /**
         * fid is a plain string like id, and nothing here checks that it is set.
         */
        private String fid;
        private String bsType;
        private String bsItemName;
        private String bsSum;
        private String acceptBsOffice;
        private String bsReason;
        /**
         * acceptBsDate and bsDate are separate strings, and nothing checks their order or format.
         */
        private String acceptBsDate;
        private String bsDate;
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

        public String getBsType() {
            return bsType;
        }

        public void setBsType(String bsType) {
            this.bsType = bsType;
        }

        public String getBsItemName() {
            return bsItemName;
        }

        public void setBsItemName(String bsItemName) {
            this.bsItemName = bsItemName;
        }

        public String getBsSum() {
            return bsSum;
        }

        public void setBsSum(String bsSum) {
            this.bsSum = bsSum;
        }

        public String getAcceptBsOffice() {
            return acceptBsOffice;
        }

        public void setAcceptBsOffice(String acceptBsOffice) {
            this.acceptBsOffice = acceptBsOffice;
        }

        public String getBsReason() {
            return bsReason;
        }

        public void setBsReason(String bsReason) {
            this.bsReason = bsReason;
        }

        public String getAcceptBsDate() {
            return acceptBsDate;
        }

        public void setAcceptBsDate(String acceptBsDate) {
            this.acceptBsDate = acceptBsDate;
        }

        public String getBsDate() {
            return bsDate;
        }

        public void setBsDate(String bsDate) {
            this.bsDate = bsDate;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
