/*
 * Carries one page of registration records: total is a count given alongside the rows list, and
 * each RowsBean stores one record's identifiers and dates as strings. Nothing here ties total to
 * rows.size() or orders the rows, so a caller that needs either must check it. Dates stay unparsed
 * text, and the list reference is kept as passed.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Mark {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to or clearing that list later changes
     * what getRows returns.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String oid;
        private String brandRegNum;
        private String id;
        private String sort;
        private String regAffNum;
        private String regAffDate;
        private String ertStartDate;
        private String ertExpDate;
        private String comService;
        /**
         * RN is the only numeric field in a row and is 0 if never set.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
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

        /**
         * Because the name starts with two capitals, JavaBeans introspection keeps the property
         * name as RN, not rN.
         */
        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
