/*
 * Wraps a paged list of house summary rows: an int total, 0 until set, and a list of RowsBean,
 * null until set, each row holding five Strings behind plain accessors.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HouseClaimData {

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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * qlxzName is kept here without the qlxz value that HouseDetail stores beside it.
         */
        private String qlxzName;
        private String addressDetail;
        private String yzName;
        private String isRental;
        /**
         * Its accessors are gethId and sethId with a lower-case h, unlike the getHId used for the
         * same field name in HouseAssociation and HouseDetailInfo rows.
         */
        private String hId;

        public String gethId() {
            return hId;
        }

        public void sethId(String hId) {
            this.hId = hId;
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
    }
}
