/*
 * Holds one rental-house record as plain fields with getters and setters: its location and grid,
 * house attributes, lease period, landlord contact, the leaseholder and a list of tenants. No
 * method validates, converts or links values. Each setter stores its argument as given and each
 * getter returns it, so nulls, empty strings and malformed numbers or dates pass straight through.
 * The leaseholder is held twice, as four flat fields and as a nested LeasePerson, and the code
 * never copies one into the other. The nested LeasePerson and TenantInfo classes are plain holders
 * built the same way.
 */
package com.elrerel.grid.bean.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HouseRentalDetail {

    /**
     * Record key; nothing here checks it for null, emptiness or uniqueness.
     */
    private String id;//租赁出租屋id
    /**
     * 租赁门址id
     */
    private String addressId;
    /**
     * Free-text address kept beside addressId and actualAddrId. Nothing here derives any of them
     * from another, so the caller must set each one.
     */
    private String address;

    /**
     * 实有地址
     */
    private String actualAddrId;

    /**
     * 网格id
     */
    private String gridId;
    /**
     * 网格名称
     */
    private String gridName;
    /**
     * 承租小区
     */
    private String houseCommunity;

    /**
     * 承租街道
     */
    private String houseStreet;

    /**
     * 出租屋状态
     */
    private String leaseState;
    /**
     * Paired with leaseState, but each is set on its own, so updating one leaves the other
     * unchanged and the two can disagree. The same holds for every code and name pair in this
     * record and in TenantInfo.
     */
    private String leaseStateDomainName;
    /**
     * 出租房屋类型
     */
    private String rentalHouseType;
    private String rentalHouseTypeDomainName;
    /**
     * 房屋结构
     */
    private String rentalHouseStructure;
    private String rentalHouseStructureDomainName;
    /**
     * 是否统户
     */
    private String isGroup;
    private String isGroupName;
    /**
     * 总间数
     */
    private String roomTotalNum;

    /**
     * 出租屋面积
     */
    private String area;
    /**
     * 所有性质
     */
    private String leaseNature;
    private String leaseNatureDomainName;
    /**
     * 租赁起始时间
     */
    private String leaseDate;
    /**
     * 租赁到期时间
     */
    private String expireDate;
    /**
     * 不动产证
     */
    private String houseRightCode;
    /**
     * 居住类型
     */
    private String houseUse;
    private String houseUseDomainName;
    /**
     * 房东名字
     */
    private String houseManagerName;
    /**
     * 房东电话
     */
    private String houseManagerPhone;
    /**
     * 房东地址
     */
    private String houseManagerAddress;

    /**
     * 承租人id
     */
    private String leasePID;
    /**
     * With leaseCardNum and leaseTel below, these flat fields repeat the leaseholder data that
     * leasePerson can also hold. Setting either side leaves the other untouched, so callers must
     * decide which one they read.
     */
    private String leaseName;
    private String leaseCardNum;
    private String leaseTel;

    /**
     * Stays null until setTenantInfo is called, so code that iterates it must check for null
     * first.
     */
    private List<TenantInfo> tenantInfo;

    @Expose(serialize = false, deserialize = false)
    private LeasePerson leasePerson;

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

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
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

    public String getLeaseStateDomainName() {
        return leaseStateDomainName;
    }

    public void setLeaseStateDomainName(String leaseStateDomainName) {
        this.leaseStateDomainName = leaseStateDomainName;
    }

    public String getRentalHouseType() {
        return rentalHouseType;
    }

    public void setRentalHouseType(String rentalHouseType) {
        this.rentalHouseType = rentalHouseType;
    }

    public String getRentalHouseTypeDomainName() {
        return rentalHouseTypeDomainName;
    }

    public void setRentalHouseTypeDomainName(String rentalHouseTypeDomainName) {
        this.rentalHouseTypeDomainName = rentalHouseTypeDomainName;
    }

    public String getRentalHouseStructure() {
        return rentalHouseStructure;
    }

    public void setRentalHouseStructure(String rentalHouseStructure) {
        this.rentalHouseStructure = rentalHouseStructure;
    }

    public String getRentalHouseStructureDomainName() {
        return rentalHouseStructureDomainName;
    }

    public void setRentalHouseStructureDomainName(String rentalHouseStructureDomainName) {
        this.rentalHouseStructureDomainName = rentalHouseStructureDomainName;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getIsGroupName() {
        return isGroupName;
    }

    public void setIsGroupName(String isGroupName) {
        this.isGroupName = isGroupName;
    }

    /**
     * The count is kept as text, so any arithmetic has to parse it first, and parsing fails on an
     * empty or non-numeric value.
     */
    public String getRoomTotalNum() {
        return roomTotalNum;
    }

    public void setRoomTotalNum(String roomTotalNum) {
        this.roomTotalNum = roomTotalNum;
    }

    /**
     * Like roomTotalNum, the area is a String. Turning it into a number is left to the caller.
     */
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

    public String getLeaseNatureDomainName() {
        return leaseNatureDomainName;
    }

    public void setLeaseNatureDomainName(String leaseNatureDomainName) {
        this.leaseNatureDomainName = leaseNatureDomainName;
    }

    /**
     * Both lease dates are plain strings. Nothing checks their format or that the start date comes
     * before expireDate.
     */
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

    public String getHouseUseDomainName() {
        return houseUseDomainName;
    }

    public void setHouseUseDomainName(String houseUseDomainName) {
        this.houseUseDomainName = houseUseDomainName;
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

    public String getLeaseName() {
        return leaseName;
    }

    public void setLeaseName(String leaseName) {
        this.leaseName = leaseName;
    }

    public String getLeaseCardNum() {
        return leaseCardNum;
    }

    public void setLeaseCardNum(String leaseCardNum) {
        this.leaseCardNum = leaseCardNum;
    }

    public String getLeaseTel() {
        return leaseTel;
    }

    public void setLeaseTel(String leaseTel) {
        this.leaseTel = leaseTel;
    }

    /**
     * Returns the stored list object itself, not a copy, so additions or removals made through it
     * change this record.
     */
    public List<TenantInfo> getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(List<TenantInfo> tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    /**
     * Returns null unless setLeasePerson has been called. The flat lease fields are never used to
     * build it.
     */
    public LeasePerson getLeasePerson() {
        return leasePerson;
    }

    public void setLeasePerson(LeasePerson leasePerson) {
        this.leasePerson = leasePerson;
    }

    /**
     * Groups the four leaseholder fields into one object. It has no reference back to the outer
     * record, so one LeasePerson instance can be attached to several records.
     */
    public static class LeasePerson {
        /**
         * 承租人id
         */
        private String leasePID;
        private String leaseName;
        private String leaseCardNum;
        private String leaseTel;

        public String getLeasePID() {
            return leasePID;
        }

        public void setLeasePID(String leasePID) {
            this.leasePID = leasePID;
        }

        public String getLeaseName() {
            return leaseName;
        }

        public void setLeaseName(String leaseName) {
            this.leaseName = leaseName;
        }

        public String getLeaseCardNum() {
            return leaseCardNum;
        }

        public void setLeaseCardNum(String leaseCardNum) {
            this.leaseCardNum = leaseCardNum;
        }

        public String getLeaseTel() {
            return leaseTel;
        }

        public void setLeaseTel(String leaseTel) {
            this.leaseTel = leaseTel;
        }
    }


    /**
     * One tenant row. It has three code and name pairs (relationOwner, rentalUse and
     * tenantPersonType), and as in the outer record each half of a pair is stored independently.
     */
    public static class TenantInfo {

        private String personId;
        private String relationOwner;
        private String relationOwnerDomainName;
        private String rentalUse;
        private String rentalUseDomainName;
        /**
         * Kept as text. Nothing ties it to the outer roomTotalNum.
         */
        private String houseNum;
        private String name;
        private String cardNum;
        private String phone;
        private String tenantPersonType;
        private String tenantPersonTypeDomainName;

        /**
         * The accessors do not follow field order, but each one reads or writes only its own
         * field.
         */
        public String getRelationOwnerDomainName() {
            return relationOwnerDomainName;
        }

        public void setRelationOwnerDomainName(String relationOwnerDomainName) {
            this.relationOwnerDomainName = relationOwnerDomainName;
        }

        public String getRentalUseDomainName() {
            return rentalUseDomainName;
        }

        public void setRentalUseDomainName(String rentalUseDomainName) {
            this.rentalUseDomainName = rentalUseDomainName;
        }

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

        public String getTenantPersonType() {
            return tenantPersonType;
        }

        public void setTenantPersonType(String tenantPersonType) {
            this.tenantPersonType = tenantPersonType;
        }

        public String getTenantPersonTypeDomainName() {
            return tenantPersonTypeDomainName;
        }

        public void setTenantPersonTypeDomainName(String tenantPersonTypeDomainName) {
            this.tenantPersonTypeDomainName = tenantPersonTypeDomainName;
        }
    }


}
