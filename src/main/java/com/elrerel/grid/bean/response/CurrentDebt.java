/*
 * Carries one page of current-liability figures: an int total and a list of RowsBean rows, where
 * every amount is a String and each row adds an int RN. No arithmetic happens here:
 * totalCurrLiability is stored as given rather than summed from the other amounts, so it can
 * disagree with them. total is likewise independent of rows.size().
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CurrentDebt {
    private int total;
    /**
     * Starts null; setRows keeps the caller's list itself rather than a copy, and getRows returns
     * that same reference.
     */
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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String oid;
        /**
         * The amounts from here down are Strings, so a value such as "1,200.50" or an empty string
         * passes through untouched; any caller that sums them must parse each one and handle null
         * or non-numeric text itself.
         */
        private String shortBorrow;
        private String payables;
        private String wagesPayable;
        private String taxPayable;
        private String depReceived;
        private String accExpenses;
        private String accLiabilities;
        private String yearDueLongDebt;
        private String otherCurrLiability;
        /**
         * Read back as its own value, never computed; a row with shortBorrow "100" and payables
         * "50" keeps whatever was set here, even "0".
         */
        private String totalCurrLiability;
        /**
         * Primitive int, so an unset row reports 0 rather than null.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getShortBorrow() {
            return shortBorrow;
        }

        public void setShortBorrow(String shortBorrow) {
            this.shortBorrow = shortBorrow;
        }

        public String getPayables() {
            return payables;
        }

        public void setPayables(String payables) {
            this.payables = payables;
        }

        public String getWagesPayable() {
            return wagesPayable;
        }

        public void setWagesPayable(String wagesPayable) {
            this.wagesPayable = wagesPayable;
        }

        public String getTaxPayable() {
            return taxPayable;
        }

        public void setTaxPayable(String taxPayable) {
            this.taxPayable = taxPayable;
        }

        public String getDepReceived() {
            return depReceived;
        }

        public void setDepReceived(String depReceived) {
            this.depReceived = depReceived;
        }

        public String getAccExpenses() {
            return accExpenses;
        }

        public void setAccExpenses(String accExpenses) {
            this.accExpenses = accExpenses;
        }

        public String getAccLiabilities() {
            return accLiabilities;
        }

        public void setAccLiabilities(String accLiabilities) {
            this.accLiabilities = accLiabilities;
        }

        public String getYearDueLongDebt() {
            return yearDueLongDebt;
        }

        public void setYearDueLongDebt(String yearDueLongDebt) {
            this.yearDueLongDebt = yearDueLongDebt;
        }

        public String getOtherCurrLiability() {
            return otherCurrLiability;
        }

        public void setOtherCurrLiability(String otherCurrLiability) {
            this.otherCurrLiability = otherCurrLiability;
        }

        public String getTotalCurrLiability() {
            return totalCurrLiability;
        }

        public void setTotalCurrLiability(String totalCurrLiability) {
            this.totalCurrLiability = totalCurrLiability;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
