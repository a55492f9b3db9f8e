/*
 * Holds a string total and rows of four string amounts, with plain accessors and no arithmetic.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LongLiabilities {
    /**
     * Independent of rows: nothing sets it from rows.size(), so the two can disagree.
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
        private String longLoan;
        private String longPayable;
        private String otherLongDebt;
        /**
         * Stored as given, not computed: with longLoan "1", longPayable "2" and otherLongDebt "3",
         * this field keeps whatever text was set, not "6". Parse all four values before any check
         * that the sum matches.
         */
        private String longDebtSum;

        public String getLongLoan() {
            return longLoan;
        }

        public void setLongLoan(String longLoan) {
            this.longLoan = longLoan;
        }

        public String getLongPayable() {
            return longPayable;
        }

        public void setLongPayable(String longPayable) {
            this.longPayable = longPayable;
        }

        public String getOtherLongDebt() {
            return otherLongDebt;
        }

        public void setOtherLongDebt(String otherLongDebt) {
            this.otherLongDebt = otherLongDebt;
        }

        public String getLongDebtSum() {
            return longDebtSum;
        }

        public void setLongDebtSum(String longDebtSum) {
            this.longDebtSum = longDebtSum;
        }
    }
}
