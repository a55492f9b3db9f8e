/*
 * Holds a string total and a list of rows, each row carrying nine string amounts, the last of
 * which is named totalCurrentAssets. Every amount is stored as text exactly as set, and the class
 * does no parsing or arithmetic.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CurrentAssets {
    /**
     * This outer total is separate from each row's totalCurrentAssets, and the class keeps no link
     * between them.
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
        /**
         * Amounts are strings, so adding them needs parsing first: "100" + "50" concatenates to
         * "10050" rather than giving 150.
         */
        private String moneCapital;
        private String temInvestment;
        private String receivables;
        private String prepaymentCredit;
        private String stock;
        /**
         * unamortizExpense and moneCapital keep their spelling in the accessor names, so callers
         * must match getUnamortizExpense and getMoneCapital exactly.
         */
        private String unamortizExpense;
        private String withYearDue;
        private String otherCurrentAssets;
        /**
         * An independent field, not computed: nothing sums the other eight into it, so a row with
         * moneCapital "100" and stock "50" keeps whatever total was set, even null.
         */
        private String totalCurrentAssets;

        public String getMoneCapital() {
            return moneCapital;
        }

        public void setMoneCapital(String moneCapital) {
            this.moneCapital = moneCapital;
        }

        public String getTemInvestment() {
            return temInvestment;
        }

        public void setTemInvestment(String temInvestment) {
            this.temInvestment = temInvestment;
        }

        public String getReceivables() {
            return receivables;
        }

        public void setReceivables(String receivables) {
            this.receivables = receivables;
        }

        public String getPrepaymentCredit() {
            return prepaymentCredit;
        }

        public void setPrepaymentCredit(String prepaymentCredit) {
            this.prepaymentCredit = prepaymentCredit;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getUnamortizExpense() {
            return unamortizExpense;
        }

        public void setUnamortizExpense(String unamortizExpense) {
            this.unamortizExpense = unamortizExpense;
        }

        public String getWithYearDue() {
            return withYearDue;
        }

        public void setWithYearDue(String withYearDue) {
            this.withYearDue = withYearDue;
        }

        public String getOtherCurrentAssets() {
            return otherCurrentAssets;
        }

        public void setOtherCurrentAssets(String otherCurrentAssets) {
            this.otherCurrentAssets = otherCurrentAssets;
        }

        public String getTotalCurrentAssets() {
            return totalCurrentAssets;
        }

        public void setTotalCurrentAssets(String totalCurrentAssets) {
            this.totalCurrentAssets = totalCurrentAssets;
        }
    }
}
