/*
 * Holds a String total and a list of RowsBean records, each pairing two String fields; no method
 * derives or validates anything.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class OutsideInvest {
    private String total;
    /**
     * Kept as the caller's own list reference, so edits made through getRows change this object
     * too.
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
        private String investFirmName;
        /**
         * Stored as given, with no length or format check.
         */
        private String investUscc;

        public String getInvestFirmName() {
            return investFirmName;
        }

        public void setInvestFirmName(String investFirmName) {
            this.investFirmName = investFirmName;
        }

        public String getInvestUscc() {
            return investUscc;
        }

        public void setInvestUscc(String investUscc) {
            this.investUscc = investUscc;
        }
    }
}
