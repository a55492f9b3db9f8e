/*
 * Pairs an int total with a list of RowsBean records in the same shape as TaxInfo, but neither
 * class here implements Serializable. total and rows are set separately and never checked against
 * each other; rows is null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Trademark {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference, not a copy, so edits made through it show up here.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String id;
        /**
         * Its accessors are getFId and setFId, from which java.beans.Introspector derives the
         * property name FId rather than the field name fId, because two leading capitals are kept.
         */
        private String fId;
        private String brandRegNum;
        private String sort;
        private String regAffNum;
        private String regAffDate;
        /**
         * ertStartDate and ertExpDate are plain strings, so no order between them is checked.
         */
        private String ertStartDate;
        private String ertExpDate;
        private String comService;
        /**
         * Defaults to 0 when never set; Introspector names this property RN.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getBrandRegNum() {
            return brandRegNum;
        }

        public void setBrandRegNum(String brandRegNum) {
            this.brandRegNum = brandRegNum;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getRegAffNum() {
            return regAffNum;
        }

        public void setRegAffNum(String regAffNum) {
            this.regAffNum = regAffNum;
        }

        public String getRegAffDate() {
            return regAffDate;
        }

        public void setRegAffDate(String regAffDate) {
            this.regAffDate = regAffDate;
        }

        public String getErtStartDate() {
            return ertStartDate;
        }

        public void setErtStartDate(String ertStartDate) {
            this.ertStartDate = ertStartDate;
        }

        public String getErtExpDate() {
            return ertExpDate;
        }

        public void setErtExpDate(String ertExpDate) {
            this.ertExpDate = ertExpDate;
        }

        public String getComService() {
            return comService;
        }

        public void setComService(String comService) {
            this.comService = comService;
        }

        public int getRN() {
            return RN;
        }

        /**
         * Accepts any int, negatives included; there is no range check.
         */
        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
