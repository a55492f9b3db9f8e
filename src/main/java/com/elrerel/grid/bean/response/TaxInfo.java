/*
 * Wraps an int total and a list of RowsBean records, each record holding string fields plus an int
 * RN. total and rows are set separately and never compared, so total need not equal rows.size(),
 * and rows is null until setRows is called. Only the nested RowsBean implements Serializable;
 * TaxInfo itself does not.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class TaxInfo {

    /**
     * Defaults to 0 and is not derived from rows; a count of the rows actually held comes from
     * getRows().size() after a null check.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row can exist without a TaxInfo; values such as revenueSum, regDate and
     * rateDate are kept as text, leaving any numeric or date handling to the caller.
     */
    public static class RowsBean implements Serializable {

        private String id;
        private String fid;
        private String levyItems;
        private String hsModeName;
        private String revenueSum;
        private String deductDuty;
        private String taxRegOffice;
        private String regDate;
        private String rateDate;
        private String taxOffice;
        private String fromDistrict;
        /**
         * An int that defaults to 0 when never set; because its first two letters are capitals,
         * java.beans.Introspector keeps the property name RN instead of lowering it to rN.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getLevyItems() {
            return levyItems;
        }

        public void setLevyItems(String levyItems) {
            this.levyItems = levyItems;
        }

        public String getHsModeName() {
            return hsModeName;
        }

        public void setHsModeName(String hsModeName) {
            this.hsModeName = hsModeName;
        }

        public String getRevenueSum() {
            return revenueSum;
        }

        public void setRevenueSum(String revenueSum) {
            this.revenueSum = revenueSum;
        }

        public String getDeductDuty() {
            return deductDuty;
        }

        public void setDeductDuty(String deductDuty) {
            this.deductDuty = deductDuty;
        }

        public String getTaxRegOffice() {
            return taxRegOffice;
        }

        public void setTaxRegOffice(String taxRegOffice) {
            this.taxRegOffice = taxRegOffice;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getRateDate() {
            return rateDate;
        }

        public void setRateDate(String rateDate) {
            this.rateDate = rateDate;
        }

        public String getTaxOffice() {
            return taxOffice;
        }

        public void setTaxOffice(String taxOffice) {
            this.taxOffice = taxOffice;
        }

        public String getFromDistrict() {
            return fromDistrict;
        }

        public void setFromDistrict(String fromDistrict) {
            this.fromDistrict = fromDistrict;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
