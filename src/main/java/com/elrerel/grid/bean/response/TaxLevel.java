/*
 * Paged rows of tax-rating records: year, rate, taxpayer id, evaluating office and publication
 * date, all as strings, with a total string. No field is parsed or validated, so year and rate
 * must be converted by the caller before comparison or arithmetic.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class TaxLevel {
    /**
     * total stays text and is not tied to rows.size(); an unset total or rows reads null.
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
        private String year;
        /**
         * A String; comparing two rates as text orders them lexicographically, so "10" sorts
         * before "9".
         */
        private String taxesRate;
        private String taxpayerId;
        private String evaluateOffice;
        private String pubDate;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getTaxesRate() {
            return taxesRate;
        }

        public void setTaxesRate(String taxesRate) {
            this.taxesRate = taxesRate;
        }

        public String getTaxpayerId() {
            return taxpayerId;
        }

        public void setTaxpayerId(String taxpayerId) {
            this.taxpayerId = taxpayerId;
        }

        public String getEvaluateOffice() {
            return evaluateOffice;
        }

        public void setEvaluateOffice(String evaluateOffice) {
            this.evaluateOffice = evaluateOffice;
        }

        public String getPubDate() {
            return pubDate;
        }

        public void setPubDate(String pubDate) {
            this.pubDate = pubDate;
        }
    }
}
