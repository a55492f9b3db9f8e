/*
 * Wraps a list of RowsBean records with two String fields each and no total; values pass through
 * unchanged and stay null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Other {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * Both values are Strings, so arithmetic on them needs parsing first and fails on null or
         * non-numeric text.
         */
        private String changeExcRate;
        private String cashEqAccrual;

        public String getChangeExcRate() {
            return changeExcRate;
        }

        public void setChangeExcRate(String changeExcRate) {
            this.changeExcRate = changeExcRate;
        }

        public String getCashEqAccrual() {
            return cashEqAccrual;
        }

        public void setCashEqAccrual(String cashEqAccrual) {
            this.cashEqAccrual = cashEqAccrual;
        }
    }
}
