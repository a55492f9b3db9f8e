/*
 * Groups two nested record types, Child and LiveTogether, under an outer class that declares no
 * fields of its own. Both nested classes are static, so they are created without an outer
 * instance. Both implement Serializable, and since every field in them is a String, whole
 * instances can go through Java serialization. Values are stored exactly as set, and this code
 * never keeps related fields such as gender and genderText in step.
 */
package com.elrerel.grid.bean.request;

import java.io.Serializable;

public class FlowPeopleExtend implements Serializable {
    /**
     * One child record. Age is text, so here it is neither computed from anything nor checked for
     * range.
     */
    public static class Child implements Serializable {
        private String name;
        private String gender;
        private String age;
        private String cardNum;
        /**
         * Held apart from gender with no link between them, so a caller that changes gender must
         * also set genderText to keep them matching.
         */
        private String genderText;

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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getGenderText() {
            return genderText;
        }

        public void setGenderText(String genderText) {
            this.genderText = genderText;
        }
    }

    /**
     * Record of identity, contact, place, address and relation fields, all kept as text.
     */
    public static class LiveTogether implements Serializable {
        private String relation;
        private String job;
        private String id;
        private String cardNum;
        private String name;
        /**
         * gender, sex and genderText are three separate strings. None is derived from another, so
         * any two can disagree unless callers set them together.
         */
        private String gender;
        /**
         * birthDate and age are both stored, and neither is worked out from the other.
         */
        private String birthDate;
        private String phone;
        private String sPlace;
        private String provinceCity;
        private String sex;
        private String age;
        private String actualAddr;
        private String genderText;
        /**
         * Kept apart from relation, with no mapping between the two here.
         */
        private String relationName;

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The accessors getsPlace and setsPlace add the prefix to the field name unchanged, so the
         * s stays lowercase.
         */
        public String getsPlace() {
            return sPlace;
        }

        public void setsPlace(String sPlace) {
            this.sPlace = sPlace;
        }

        public String getProvinceCity() {
            return provinceCity;
        }

        public void setProvinceCity(String provinceCity) {
            this.provinceCity = provinceCity;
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

        public String getActualAddr() {
            return actualAddr;
        }

        public void setActualAddr(String actualAddr) {
            this.actualAddr = actualAddr;
        }

        public String getGenderText() {
            return genderText;
        }

        public void setGenderText(String genderText) {
            this.genderText = genderText;
        }

        public String getRelationName() {
            return relationName;
        }

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }
    }
}
