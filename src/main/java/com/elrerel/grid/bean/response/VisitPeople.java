/*
 * Wraps a list of person rows with flat String fields and plain accessors. The same RowsBean type
 * is also the element type of VisiteType.rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VisitPeople {
    /**
     * Null until set.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Shared with VisiteType. A change to its fields changes the shape of both response types.
     */
    public static class RowsBean {
        private String name;
        /**
         * birthDate and age are stored separately as Strings, and nothing here works one out from
         * the other, so they can disagree.
         */
        private String birthDate;
        private String age;
        private String sex;
        private String visitDate;
        /**
         * The accessors for this field are getrAddr and setrAddr, with a lowercase r after
         * get/set, matching the field's spelling.
         */
        private String rAddr;
        /**
         * Same names as in VisitDetail, which lets a visit record and a person row be linked
         * through PId.
         */
        private String PId;
        private String PType;
        private String PTypeIds;
        private String phone;
        private String cardNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getrAddr() {
            return rAddr;
        }

        public void setrAddr(String rAddr) {
            this.rAddr = rAddr;
        }

        public String getPId() {
            return PId;
        }

        public void setPId(String PId) {
            this.PId = PId;
        }

        public String getPType() {
            return PType;
        }

        public void setPType(String PType) {
            this.PType = PType;
        }

        public String getPTypeIds() {
            return PTypeIds;
        }

        public void setPTypeIds(String PTypeIds) {
            this.PTypeIds = PTypeIds;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }
    }
}
