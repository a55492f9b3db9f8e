/*
 * Holds a String total and a list of RowsBean person records with cardNum, id, phone, name and
 * genderName. The outer class and RowsBean both implement Serializable, so the whole object can be
 * serialized when the list implementation supports it.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class HouseFamily implements Serializable {
    private String total;
    /**
     * Null until set, and getRows returns this same list, so edits made through it change the
     * stored data.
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

    public static class RowsBean implements Serializable {
        private String cardNum;
        private String id;
        private String phone;
        private String name;
        /**
         * genderName is a plain String, so no fixed set of values is enforced.
         */
        private String genderName;

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGenderName() {
            return genderName;
        }

        public void setGenderName(String genderName) {
            this.genderName = genderName;
        }
    }
}
