/*
 * Holds a string total and rows, each with a stockholder, a stockChangeDate, a befChangeEqratio
 * and an aftChangeEqratio, all stored as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class EquityChange {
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
        private String stockholder;
        /**
         * stockChangeDate is text, and rows keep the order of the list given to setRows, since
         * nothing here sorts them by date.
         */
        private String stockChangeDate;
        /**
         * Both ratio values are strings, so finding a difference needs parsing: "30" and "45" must
         * become numbers before 45 - 30 = 15 can be computed, and null must be handled.
         */
        private String befChangeEqratio;
        private String aftChangeEqratio;

        public String getStockholder() {
            return stockholder;
        }

        public void setStockholder(String stockholder) {
            this.stockholder = stockholder;
        }

        public String getStockChangeDate() {
            return stockChangeDate;
        }

        public void setStockChangeDate(String stockChangeDate) {
            this.stockChangeDate = stockChangeDate;
        }

        public String getBefChangeEqratio() {
            return befChangeEqratio;
        }

        public void setBefChangeEqratio(String befChangeEqratio) {
            this.befChangeEqratio = befChangeEqratio;
        }

        public String getAftChangeEqratio() {
            return aftChangeEqratio;
        }

        public void setAftChangeEqratio(String aftChangeEqratio) {
            this.aftChangeEqratio = aftChangeEqratio;
        }
    }
}
