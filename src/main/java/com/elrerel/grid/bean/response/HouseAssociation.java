/*
 * Carries a paged list of people rows: an int total next to a list of RowsBean, each row a flat
 * record of person fields with plain accessors. Total and rows are set independently, so nothing
 * keeps total equal to rows.size(); total reads 0 and rows null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HouseAssociation {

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

    /**
     * Static nested so rows can be built on their own; every field is a String except livingRoom.
     */
    public static class RowsBean {

        /**
         * A String here, while Fundraising.RowsBean keeps RN as an int.
         */
        private String RN;
        /**
         * Both name and pNAME are kept; the class does not tie one to the other, and each has its
         * own accessors.
         */
        private String name;
        private String cardNum;
        private String phone;
        private String personTab;
        private String dAddr;
        private String personType;
        private String gender;
        /**
         * The two flag fields differ in case (isZdfwTab, iszdgkTab) and their accessors follow the
         * same spelling, so getIsZdfwTab and getIszdgkTab must be called exactly so.
         */
        private String isZdfwTab;
        private String iszdgkTab;
        /**
         * The detail fields are separate from the flag fields; setting a flag does not set or
         * clear its detail.
         */
        private String zdgkDetail;
        private String zdfwDetail;
        private String genderName;
        private String pNAME;
        /**
         * Declared as Object, so a reader must check its runtime type before casting;
         * getLivingRoom returns whatever was passed to setLivingRoom, including null.
         */
        private Object livingRoom;
        private String ownerRelation;
        /**
         * Accessors here use an upper-case letter after get/set (getPId, getHId), unlike
         * HouseClaimData's gethId.
         */
        private String pId;
        private String hId;

        public String getHId() {
            return hId;
        }

        public void setHId(String hId) {
            this.hId = hId;
        }

        public String getPId() {
            return pId;
        }

        public void setPId(String pId) {
            this.pId = pId;
        }

        public String getOwnerRelation() {
            return ownerRelation;
        }

        public void setOwnerRelation(String ownerRelation) {
            this.ownerRelation = ownerRelation;
        }

        public Object getLivingRoom() {
            return livingRoom;
        }

        public void setLivingRoom(Object livingRoom) {
            this.livingRoom = livingRoom;
        }

        public String getPNAME() {
            return pNAME;
        }

        public void setPNAME(String pNAME) {
            this.pNAME = pNAME;
        }

        public String getGenderName() {
            return genderName;
        }

        public void setGenderName(String genderName) {
            this.genderName = genderName;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPersonTab() {
            return personTab;
        }

        public void setPersonTab(String personTab) {
            this.personTab = personTab;
        }

        public String getDAddr() {
            return dAddr;
        }

        public void setDAddr(String dAddr) {
            this.dAddr = dAddr;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIsZdfwTab() {
            return isZdfwTab;
        }

        public void setIsZdfwTab(String isZdfwTab) {
            this.isZdfwTab = isZdfwTab;
        }

        public String getIszdgkTab() {
            return iszdgkTab;
        }

        public void setIszdgkTab(String iszdgkTab) {
            this.iszdgkTab = iszdgkTab;
        }

        public String getZdgkDetail() {
            return zdgkDetail;
        }

        public void setZdgkDetail(String zdgkDetail) {
            this.zdgkDetail = zdgkDetail;
        }

        public String getZdfwDetail() {
            return zdfwDetail;
        }

        public void setZdfwDetail(String zdfwDetail) {
            this.zdfwDetail = zdfwDetail;
        }
    }
}
