/*
 * Carries one rental house record as plain string fields plus a list of tenants, each a
 * TenantInfo. Every field is written and read only through its own setter and getter. There are no
 * checks, defaults or links between fields, so any call order works and a field never set stays
 * null. Counts, area and dates are held as text, so code that does arithmetic or date comparison
 * on them must parse them first.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class HouseRental {

    /**
     * Record id, kept apart from addressId and actualAddrId; this class never compares these ids
     * or derives one from another.
     */
    private String id;
    private String addressId;
    private String address;
    private String actualAddrId;
    /**
     * gridId is stored as given, and nothing here checks it against houseCommunity or houseStreet.
     */
    private String gridId;
    private String houseCommunity;
    private String houseStreet;
    private String leaseState;
    private String rentalHouseType;
    private String rentalHouseStructure;
    /**
     * isGroup is a String rather than a boolean, so its value is whatever text the caller
     * supplies, and null means it was never set.
     */
    private String isGroup;
    /**
     * roomTotalNum and area are numbers kept as text, so parse them before arithmetic; an empty or
     * non-numeric string would fail to parse.
     */
    private String roomTotalNum;
    private String area;
    private String leaseNature;
    /**
     * leaseDate and expireDate are free-form strings, and this class checks neither their format
     * nor that expiry comes after the lease date.
     */
    private String leaseDate;
    private String expireDate;
    //房屋所有权属代码
    private String houseRightCode;
    //房屋用途
    private String houseUse;
    //户主姓名
    private String houseManagerName;
    //户主电话
    private String houseManagerPhone;
    //户主常住地址
    private String houseManagerAddress;
    //楼栋ID
    private String leasePID;

    /**
     * Null until setTenantInfo is called, so callers may have to handle both null and an empty
     * list.
     */
    private List<TenantInfo> tenantInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActualAddrId() {
        return actualAddrId;
    }

    public void setActualAddrId(String actualAddrId) {
        this.actualAddrId = actualAddrId;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }

    public String getHouseCommunity() {
        return houseCommunity;
    }

    public void setHouseCommunity(String houseCommunity) {
        this.houseCommunity = houseCommunity;
    }

    public String getHouseStreet() {
        return houseStreet;
    }

    public void setHouseStreet(String houseStreet) {
        this.houseStreet = houseStreet;
    }

    public String getLeaseState() {
        return leaseState;
    }

    public void setLeaseState(String leaseState) {
        this.leaseState = leaseState;
    }

    public String getRentalHouseType() {
        return rentalHouseType;
    }

    public void setRentalHouseType(String rentalHouseType) {
        this.rentalHouseType = rentalHouseType;
    }

    public String getRentalHouseStructure() {
        return rentalHouseStructure;
    }

    public void setRentalHouseStructure(String rentalHouseStructure) {
        this.rentalHouseStructure = rentalHouseStructure;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getRoomTotalNum() {
        return roomTotalNum;
    }

    public void setRoomTotalNum(String roomTotalNum) {
        this.roomTotalNum = roomTotalNum;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLeaseNature() {
        return leaseNature;
    }

    public void setLeaseNature(String leaseNature) {
        this.leaseNature = leaseNature;
    }

    public String getLeaseDate() {
        return leaseDate;
    }

    public void setLeaseDate(String leaseDate) {
        this.leaseDate = leaseDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getHouseRightCode() {
        return houseRightCode;
    }

    public void setHouseRightCode(String houseRightCode) {
        this.houseRightCode = houseRightCode;
    }

    public String getHouseUse() {
        return houseUse;
    }

    public void setHouseUse(String houseUse) {
        this.houseUse = houseUse;
    }

    public String getHouseManagerName() {
        return houseManagerName;
    }

    public void setHouseManagerName(String houseManagerName) {
        this.houseManagerName = houseManagerName;
    }

    public String getHouseManagerPhone() {
        return houseManagerPhone;
    }

    public void setHouseManagerPhone(String houseManagerPhone) {
        this.houseManagerPhone = houseManagerPhone;
    }

    public String getHouseManagerAddress() {
        return houseManagerAddress;
    }

    public void setHouseManagerAddress(String houseManagerAddress) {
        this.houseManagerAddress = houseManagerAddress;
    }

    public String getLeasePID() {
        return leasePID;
    }

    public void setLeasePID(String leasePID) {
        this.leasePID = leasePID;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this record.
     */
    public List<TenantInfo> getTenantInfo() {
        return tenantInfo;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show up here.
     */
    public void setTenantInfo(List<TenantInfo> tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    /**
     * One tenant entry in the tenantInfo list; it is static, so it can be built on its own without
     * a HouseRental instance.
     */
    public static class TenantInfo {
        //租客id
        private String personId;
        //租客关系
        private String relationOwner;
        //租客用途
        private String rentalUse;

        /**
         * houseNum and tenantPersonType, like the fields above them, pass through unchanged with
         * no validation.
         */
        private String houseNum;

        private String tenantPersonType;

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getRelationOwner() {
            return relationOwner;
        }

        public void setRelationOwner(String relationOwner) {
            this.relationOwner = relationOwner;
        }

        public String getRentalUse() {
            return rentalUse;
        }

        public void setRentalUse(String rentalUse) {
            this.rentalUse = rentalUse;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getTenantPersonType() {
            return tenantPersonType;
        }

        public void setTenantPersonType(String tenantPersonType) {
            this.tenantPersonType = tenantPersonType;
        }
    }
}
