/*
 * Paged rows of tax entries, each with an arrears amount, a tax sum, levy item, start date and
 * office, plus a total string. All amounts are strings, so totals across rows need parsing first,
 * and a null or empty rows list leaves nothing to sum.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Taxes {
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
         * Amounts are text: joining "10" and "5" with + gives "105" rather than 15, so convert
         * before any arithmetic.
         */
        private String arrearTax;
        private String taxSum;
        private String levyItem;
        private String taxFromDate;
        private String taxFromOffice;

        public String getArrearTax() {
            return arrearTax;
        }

        public void setArrearTax(String arrearTax) {
            this.arrearTax = arrearTax;
        }

        public String getTaxSum() {
            return taxSum;
        }

        public void setTaxSum(String taxSum) {
            this.taxSum = taxSum;
        }

        public String getLevyItem() {
            return levyItem;
        }

        public void setLevyItem(String levyItem) {
            this.levyItem = levyItem;
        }

        public String getTaxFromDate() {
            return taxFromDate;
        }

        public void setTaxFromDate(String taxFromDate) {
            this.taxFromDate = taxFromDate;
        }

        public String getTaxFromOffice() {
            return taxFromOffice;
        }

        public void setTaxFromOffice(String taxFromOffice) {
            this.taxFromOffice = taxFromOffice;
        }
    }
}
