/*
 * Holds a string total and rows of three string investment amounts; the class does no parsing and
 * computes no totals.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LongTerm {
    /**
     * Text that is set apart from rows and never checked against their count.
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
        private String longEqInvestement;
        private String longBoInvestement;
        /**
         * Not derived from the two fields above; the class never adds longEqInvestement and
         * longBoInvestement, so this total is whatever text was set.
         */
        private String longTotalInvestement;

        public String getLongEqInvestement() {
            return longEqInvestement;
        }

        public void setLongEqInvestement(String longEqInvestement) {
            this.longEqInvestement = longEqInvestement;
        }

        public String getLongBoInvestement() {
            return longBoInvestement;
        }

        public void setLongBoInvestement(String longBoInvestement) {
            this.longBoInvestement = longBoInvestement;
        }

        public String getLongTotalInvestement() {
            return longTotalInvestement;
        }

        public void setLongTotalInvestement(String longTotalInvestement) {
            this.longTotalInvestement = longTotalInvestement;
        }
    }
}
