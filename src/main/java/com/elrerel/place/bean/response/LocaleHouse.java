/*
 * Models one page of house list results, where rows holds the RowsBean entries and total is a
 * count supplied with them rather than computed from rows. Each row carries an address, a rights
 * code and its text, an owner name, a rental flag, an area and two ids. All of these are Strings
 * behind unchecked getters and setters.
 */
package com.elrerel.place.bean.response;

import java.util.List;

/**
 * 房屋列表
 */
public  class LocaleHouse {

    private List<RowsBean> rows;
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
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
         * Kept as a String, unlike the int RN in AddedPlace.RowsBean.
         */
        private String RN;
        private String addressDetail;
        private String qlxz; //权利性质code
        private String yzName; //业主
        /**
         * Held as text, so code testing it compares against the strings 0 and 1; any other value,
         * including null, matches neither.
         */
        private String isRental; //是否出租 0，否；1，是
        private String qlxzName; //权利性质（Text）
        private String houseArea; //房屋面积
        private String bId; //楼栋id
        private String hId; //houseId房屋id

        /**
         * The accessors capitalise the first letter (getBId, getHId) while the fields start
         * lowercase. Tools that name properties from accessors and tools that read fields may
         * therefore use different keys for these two.
         */
        public String getBId() {
            return bId;
        }

        public void setBId(String bId) {
            this.bId = bId;
        }

        public String getHId() {
            return hId;
        }

        public void setHId(String hId) {
            this.hId = hId;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getQlxzName() {
            return qlxzName;
        }

        public void setQlxzName(String qlxzName) {
            this.qlxzName = qlxzName;
        }

        public String getYzName() {
            return yzName;
        }

        public void setYzName(String yzName) {
            this.yzName = yzName;
        }

        public String getIsRental() {
            return isRental;
        }

        public void setIsRental(String isRental) {
            this.isRental = isRental;
        }

        public String getQlxz() {
            return qlxz;
        }

        public void setQlxz(String qlxz) {
            this.qlxz = qlxz;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public void setHouseArea(String houseArea) {
            this.houseArea = houseArea;
        }
    }
}
