/*
 * Holds a list of RowsBean records together with three String summary fields, zdgk, zdfw and
 * total, declared after the rows accessors. Each row carries fourteen fields: thirteen Strings and
 * area, a list of Strings. No method computes or checks anything, so every value, including
 * numeric-looking ones such as age and countdown, arrives and leaves as the exact text or list the
 * setter received.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleBeVisited {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * zdgk and zdfw sit beside total as plain Strings; no setter links any of the three to the
     * size of rows.
     */
    private String zdgk;
    private String zdfw;
    private String total;

    public String getZdgk() {
        return zdgk;
    }

    public void setZdgk(String zdgk) {
        this.zdgk = zdgk;
    }

    public String getZdfw() {
        return zdfw;
    }

    public void setZdfw(String zdfw) {
        this.zdfw = zdfw;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class RowsBean {
        private String personTypeName;
        /**
         * PId and id are separate fields; under the JavaBeans rule a name whose first two letters
         * are capitals, as getPId yields, keeps the property name PId unchanged.
         */
        private String PId;
        private String id;
        private String personType;
        /**
         * area is the only list in a row; its reference is stored and returned as given, so the
         * caller's later edits to it show through.
         */
        private List<String> area;
        /**
         * isCooperative and delayFlag are Strings, not booleans, so a reader must compare text,
         * and null is possible where a primitive boolean would default to false.
         */
        private String isCooperative;
        private String name;
        private String sex;
        private String age;
        private String frequency;
        private String time;
        private String visitDate;
        private String delayFlag;
        /**
         * countdown and age are text; comparing them without parsing orders "12" before "3", so
         * numeric use needs conversion first.
         */
        private String countdown;

        public String getPersonTypeName() {
            return personTypeName;
        }

        public void setPersonTypeName(String personTypeName) {
            this.personTypeName = personTypeName;
        }

        public String getPId() {
            return PId;
        }

        public void setPId(String PId) {
            this.PId = PId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public String getIsCooperative() {
            return isCooperative;
        }

        public void setIsCooperative(String isCooperative) {
            this.isCooperative = isCooperative;
        }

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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getDelayFlag() {
            return delayFlag;
        }

        public void setDelayFlag(String delayFlag) {
            this.delayFlag = delayFlag;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }
    }
}
