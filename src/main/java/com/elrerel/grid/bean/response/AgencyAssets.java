/*
 * Pairs a string total with a list of rows, each row holding three strings. Fields start as null.
 * setRows keeps the list it is given rather than copying it.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class AgencyAssets {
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

    /**
     * intangAssets, agencyProperty and agencyDebt are text, so any sum or comparison of them needs
     * parsing first, and null means the value was never set.
     */
    public static class RowsBean {
        private String intangAssets;
        private String agencyProperty;
        private String agencyDebt;

        public String getIntangAssets() {
            return intangAssets;
        }

        public void setIntangAssets(String intangAssets) {
            this.intangAssets = intangAssets;
        }

        public String getAgencyProperty() {
            return agencyProperty;
        }

        public void setAgencyProperty(String agencyProperty) {
            this.agencyProperty = agencyProperty;
        }

        public String getAgencyDebt() {
            return agencyDebt;
        }

        public void setAgencyDebt(String agencyDebt) {
            this.agencyDebt = agencyDebt;
        }
    }
}
