/*
 * Stores one house record as a flat set of String fields, each with a getter and setter and no
 * behaviour. It shares most fields with HouseDetail but also carries id, flowInGid, dealFlag and
 * claimLevel, while lacking HouseDetail's gName and the fields ending in Name.
 */
package com.elrerel.grid.bean.response;

public class House {

    /**
     * Every field, including buildYear, houseArea, numUp and numDown, is a String, so none is
     * parsed, range-checked or converted, and each stays null until its setter runs.
     */
    private String qlxz;
    private String addressDetail;
    private String x;
    private String y;
    /**
     * The accessors for this field and for pIds keep a lower-case letter after get/set (getgId,
     * setpIds), so callers must use those exact spellings.
     */
    private String gId;
    private String numUp;
    private String numDown;
    private String houseArea;
    private String cqrName;
    /**
     * cardNum and yzPhone are stored exactly as given, with no format check.
     */
    private String cardNum;
    private String cqrzjType;
    private String yzPhone;
    private String useStatus;
    /**
     * isDangerous and isRental are Strings, not booleans, so an unset one reads as null rather
     * than false, and reading them as yes/no is left to the caller.
     */
    private String isDangerous;
    private String isRental;
    private String buildYear;
    private String pIds;
    /**
     * Unlike HouseDetail, this class has an id field; nothing here relates it to gId or flowInGid.
     */
    private String id;
    private String flowInGid;
    private String dealFlag;
    private String claimLevel;

    public String getClaimLevel() {
        return claimLevel;
    }

    public void setClaimLevel(String claimLevel) {
        this.claimLevel = claimLevel;
    }

    public String getDealFlag() {
        return dealFlag;
    }

    public void setDealFlag(String dealFlag) {
        this.dealFlag = dealFlag;
    }

    public String getFlowInGid() {
        return flowInGid;
    }

    public void setFlowInGid(String flowInGid) {
        this.flowInGid = flowInGid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQlxz() {
        return qlxz;
    }

    public void setQlxz(String qlxz) {
        this.qlxz = qlxz;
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

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCqrzjType() {
        return cqrzjType;
    }

    public void setCqrzjType(String cqrzjType) {
        this.cqrzjType = cqrzjType;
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

    public String getIsRental() {
        return isRental;
    }

    public void setIsRental(String isRental) {
        this.isRental = isRental;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getpIds() {
        return pIds;
    }

    public void setpIds(String pIds) {
        this.pIds = pIds;
    }
}
