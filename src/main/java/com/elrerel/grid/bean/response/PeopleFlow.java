/*
 * Wraps a list of RowsBean records plus a single statistics String; rows hold eight String fields
 * each, and no method computes, checks or relates any of them.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleFlow {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared after the rows accessors; statistics is one String, so any structure inside it is
     * left to the reader to parse.
     */
    private String statistics;

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public static class RowsBean {
        private String name;
        private String sex;
        private String personType;
        /**
         * birthDate and age are stored independently; neither setter updates the other, so they
         * agree only if whoever fills the row keeps them consistent.
         */
        private String birthDate;
        private String age;
        /**
         * getRAddr keeps the property name RAddr under the JavaBeans rule, since its first two
         * letters are capitals.
         */
        private String RAddr;
        private String cardNum;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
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

        public String getRAddr() {
            return RAddr;
        }

        public void setRAddr(String RAddr) {
            this.RAddr = RAddr;
        }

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
    }
}
