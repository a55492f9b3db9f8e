/*
 * Holds a house summary plus three lists of people, all sharing one PeopleBean type, with plain
 * getters and setters and no logic. Each list is set independently and stays null until set, so a
 * reader must handle any of them being null as well as empty.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HouseDetailInfo {

    private String addressDetail;
    private String qlxzName;
    private String yzName;
    private String isRental;
    private String buildYear;
    private String houseArea;
    /**
     * juzhu, chuzu and chengzu hold the same element type; which list a person is in is decided by
     * whoever sets them, not by any field on PeopleBean.
     */
    private List<PeopleBean> juzhu;
    private List<PeopleBean> chuzu;
    private List<PeopleBean> chengzu;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getYzName() {
        return yzName;
    }

    public void setYzName(String yzName) {
        this.yzName = yzName;
    }

    public String getQlxzName() {
        return qlxzName;
    }

    public void setQlxzName(String qlxzName) {
        this.qlxzName = qlxzName;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getIsRental() {
        return isRental;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public List<PeopleBean> getJuzhu() {
        return juzhu;
    }

    /**
     * The setters keep the given reference without copying, so the same list object may back more
     * than one of the three fields if a caller passes it twice.
     */
    public void setJuzhu(List<PeopleBean> juzhu) {
        this.juzhu = juzhu;
    }

    public List<PeopleBean> getChuzu() {
        return chuzu;
    }

    public void setChuzu(List<PeopleBean> chuzu) {
        this.chuzu = chuzu;
    }

    public List<PeopleBean> getChengzu() {
        return chengzu;
    }

    public void setChengzu(List<PeopleBean> chengzu) {
        this.chengzu = chengzu;
    }

    /**
     * Static nested, so instances are built without a HouseDetailInfo. Its hId and pId accessors
     * are getHId and getPId, matching HouseAssociation rather than HouseClaimData.
     */
    public static class PeopleBean {

        private String genderName;
        private String ownerRelation;
        /**
         * Accessors for pName are getPName and setPName, capitalising the letter after get/set.
         */
        private String pName;
        private String cardNum;
        private String phone;
        /**
         * Every field here is a String and null until set; nothing relates hId to the house
         * summary fields of the enclosing class.
         */
        private String hId;
        private String pId;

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

        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getGenderName() {
            return genderName;
        }

        public void setGenderName(String genderName) {
            this.genderName = genderName;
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
