/*
 * Wraps a list of member rows, each a flat set of String fields with plain accessors. Both the
 * outer class and RowsBean implement Serializable, and so does every field type, so the whole
 * structure can be written out if the list implementation itself is serializable. RowsBean is also
 * used as the element type of VillageDetail.checkPersons.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class VillageFamily implements Serializable {
    /**
     * Null until set. Callers that iterate it must handle null.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Must stay Serializable. The outer object holds these rows, so a non-serializable row would
     * make writing the outer object fail.
     */
    public static class RowsBean implements Serializable {
        private String cardNum;
        private String name;
        private String gender;
        private String relation;
        private String phone;
        private String id;
        /**
         * Each row carries its family id and name, so a single row can be matched to its family
         * without the outer object.
         */
        private String familyId;
        private String familyName;

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }
    }
}
