/*
 * Holds a String total, a list of RowsBean records and a top-level text String. Each row has
 * thirteen fields: twelve Strings and text, a list of TextBean text/value pairs, so the name text
 * means a String on the outer class but a list inside a row. Nothing is derived; getters return
 * exactly what setters stored, null when unset.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleHose {
    private String total;
    private List<RowsBean> rows;
    /**
     * A plain String, unrelated to the per-row text lists that share its name.
     */
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class RowsBean {
        private String cardNum;
        private String name;
        private String id;
        /**
         * RAddr and actualAddr are separate Strings; setting one never changes the other.
         */
        private String RAddr;
        /**
         * Lower-case pId here, while PeopleBeVisited and PeopleManageDetail use PId; the accessors
         * getpId and setpId give bean property pId, so the two spellings are different properties.
         */
        private String pId;
        /**
         * Stored by reference; edits made to the list after setText show up through getText.
         */
        private List<TextBean> text;
        private String age;
        private String sex;
        private String birthDate;
        private String actualAddr;
        private String t;
        private String personType;
        /**
         * personTab is a single String here, whereas PeopleManageDetail keeps personTab as a List
         * of Strings, so values cannot be copied across without conversion.
         */
        private String personTab;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRAddr() {
            return RAddr;
        }

        public void setRAddr(String RAddr) {
            this.RAddr = RAddr;
        }

        public String getpId() {
            return pId;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public List<TextBean> getText() {
            return text;
        }

        public void setText(List<TextBean> text) {
            this.text = text;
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

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getActualAddr() {
            return actualAddr;
        }

        public void setActualAddr(String actualAddr) {
            this.actualAddr = actualAddr;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public String getPersonTab() {
            return personTab;
        }

        public void setPersonTab(String personTab) {
            this.personTab = personTab;
        }

        /**
         * Duplicates the text/value shape of PeopleData's TextBean and of PeopleItem but is its
         * own type, so lists of one are not assignable to lists of the others.
         */
        public static class TextBean {
            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
