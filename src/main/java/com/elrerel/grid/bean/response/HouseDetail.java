/*
 * Holds the full view of one house as String fields, each with a getter and setter and no logic.
 * Several values come in pairs with a field of the same stem ending in Name (qlxz and qlxzName,
 * cqrzjType and cqrzjTypeName, useStatus and useStatusName, isDangerous and isDangerousName,
 * isRental and isRentalName), and each half of a pair is set on its own.
 */
package com.elrerel.grid.bean.response;

public class HouseDetail {

    /**
     * Setting qlxz leaves qlxzName unchanged, and the same holds for every Name pair; nothing here
     * keeps the two halves in agreement, so whatever fills the object must set both.
     */
    private String qlxz;
    private String qlxzName;
    private String addressDetail;
    private String x;
    private String y;
    /**
     * gId and gName are likewise set separately; their accessors are getgId and getgName with a
     * lower-case letter after get, as are getpIds and setpIds.
     */
    private String gId;
    private String gName;
    /**
     * numUp, numDown, houseArea and buildYear are Strings, so no number parsing or range check
     * happens here, and each is null until set.
     */
    private String numUp;
    private String numDown;
    private String houseArea;
    private String cqrName;
    private String cqrzjType;
    private String cqrzjTypeName;
    /**
     * cardNum and yzPhone are stored as given, with no format check.
     */
    private String cardNum;
    private String yzPhone;
    private String useStatus;
    /**
     * The is-prefixed fields are Strings rather than booleans; an unset one reads as null, not
     * false.
     */
    private String isDangerous;
    private String isDangerousName;
    private String isRental;
    private String isRentalName;
    private String buildYear;
    private String useStatusName;
    /**
     * Compared with House, this class has no id, flowInGid, dealFlag or claimLevel, so those
     * values are not carried through a HouseDetail.
     */
    private String pIds;

    public String getQlxz() {
        return qlxz;
    }

    public void setQlxz(String qlxz) {
        this.qlxz = qlxz;
    }

    public String getQlxzName() {
        return qlxzName;
    }

    public void setQlxzName(String qlxzName) {
        this.qlxzName = qlxzName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getNumUp() {
        return numUp;
    }

    public void setNumUp(String numUp) {
        this.numUp = numUp;
    }

    public String getNumDown() {
        return numDown;
    }

    public void setNumDown(String numDown) {
        this.numDown = numDown;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getCqrName() {
        return cqrName;
    }

    public void setCqrName(String cqrName) {
        this.cqrName = cqrName;
    }

    public String getCqrzjType() {
        return cqrzjType;
    }

    public void setCqrzjType(String cqrzjType) {
        this.cqrzjType = cqrzjType;
    }

    public String getCqrzjTypeName() {
        return cqrzjTypeName;
    }

    public void setCqrzjTypeName(String cqrzjTypeName) {
        this.cqrzjTypeName = cqrzjTypeName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getYzPhone() {
        return yzPhone;
    }

    public void setYzPhone(String yzPhone) {
        this.yzPhone = yzPhone;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getIsDangerous() {
        return isDangerous;
    }

    public void setIsDangerous(String isDangerous) {
        this.isDangerous = isDangerous;
    }

    public String getIsDangerousName() {
        return isDangerousName;
    }

    public void setIsDangerousName(String isDangerousName) {
        this.isDangerousName = isDangerousName;
    }

    public String getIsRental() {
        return isRental;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public String getIsRentalName() {
        return isRentalName;
    }

    public void setIsRentalName(String isRentalName) {
        this.isRentalName = isRentalName;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getUseStatusName() {
        return useStatusName;
    }

    public void setUseStatusName(String useStatusName) {
        this.useStatusName = useStatusName;
    }

    public String getpIds() {
        return pIds;
    }

    public void setpIds(String pIds) {
        this.pIds = pIds;
    }
}
