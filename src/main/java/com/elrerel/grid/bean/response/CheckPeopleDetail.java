/*
 * Carries one person's detail record as a mutable bean, with every value held as a String except
 * the co-resident and accompanying-child lists, whose element types are nested in
 * FlowPeopleExtend. It declares no constructor, so the implicit one leaves every field null.
 * Callers fill the record through the setters and read it back through the matching getters. No
 * setter validates, trims or converts its argument, and no getter substitutes a default, so format
 * rules for card numbers, dates, codes and flags belong to whatever code produces or consumes the
 * values.
 */
package com.elrerel.grid.bean.response;

import com.elrerel.grid.bean.request.FlowPeopleExtend;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes every field. That only
 * succeeds when the lists held in coResident and carryChild, and each of their elements, are
 * serializable too; otherwise ObjectOutputStream throws NotSerializableException.
 */
public class CheckPeopleDetail implements Serializable {
    /**
     * Like every field here, the id stays null until setId is called, so code reading it must
     * allow for null.
     */
    private String id;
    //证件号
    private String cardNum;
    //文件s
    private String files;
    //文件名称s
    private String filesUrl;
    //姓名
    private String name;
    //性别
    private String gender;
    //民族
    private String nation;
    //常住户籍
    private String resident;
    //实际居住地址id
    private String actualAddrId;
    //实际居住地址
    private String address;
    //网格id
    private String gId;
    //网格名称
    private String gridName;
    //联系电话
    private String phone;
    //是否订阅
    private String isSubscribe;
    //户别
    private String houseHold;
    //账号属性
    private String accountAttribute;
    //处所分类
    private String placeType;
    //婚姻状况
    private String maritalStatus;
    //政治面貌
    private String politicalStatus;
    //文化程度
    private String education;
    //工作单位
    private String workPlace;
    //关系
    private String relation;
    //家庭id
    private String familyId;
    //家庭名称
    private String familyName;
    //父亲姓名
    private String fName;
    //父亲证件号
    private String fCardNum;
    //母亲姓名
    private String mName;
    //母亲证件号
    private String mCardNum;
    //配偶姓名
    private String sName;
    //配偶证件号
    private String sCardNum;
    //出生日期
    private String birthDate;
    //人员类型
    private String personType;
    //职业
    private String job;
    //国籍
    private String country;
    //街道
    private String street;
    //流动人口原因
    private String flowReason;
    //详细地址
    private String dAddr;
    //省份市县
    private String provinceCity;
    //开始入住时间
    private String startDate;
    //离开时间
    private String leaveDate;
    //户籍地址
    private String sPlace;
    //单位负责人名称
    private String dwzrmc;
    //单位地址
    private String dwdz;
    //单位联系方式
    private String dwlxfs;
    /**
     * Despite the is prefix this is a String, not a boolean, so the getter is getIsLocalCom rather
     * than isLocalCom, and null is possible alongside whatever flag texts callers store.
     */
    private String isLocalCom;
    /**
     * This is the same String-typed flag pattern as isLocalCom, read through getIsLocalLive.
     */
    private String isLocalLive;
    //居住时间（本地户籍人口）
    private String liveTime;
    //归属地（本地人）
    private String domicile;
    //归属地code（省份）
    private String domicileCode;
    //归属地code（地市）
    private String provinceCityCode;
    //合居人员
    private List<FlowPeopleExtend.LiveTogether> coResident;
    //携带孩子
    private List<FlowPeopleExtend.Child> carryChild;

    /**
     * The value is returned exactly as stored; nothing here derives it from birthDate or
     * startDate.
     */
    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    /**
     * The province-level code is set separately from the domicile text and from provinceCityCode,
     * so nothing in this class keeps the three consistent.
     */
    public String getDomicileCode() {
        return domicileCode;
    }

    public void setDomicileCode(String domicileCode) {
        this.domicileCode = domicileCode;
    }

    /**
     * The city-level code has no link to provinceCity or domicileCode; a caller can set any
     * combination, including one code with the other left null.
     */
    public String getProvinceCityCode() {
        return provinceCityCode;
    }

    public void setProvinceCityCode(String provinceCityCode) {
        this.provinceCityCode = provinceCityCode;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object. It is null if setCoResident was never called.
     */
    public List<FlowPeopleExtend.LiveTogether> getCoResident() {
        return coResident;
    }

    /**
     * Keeps the caller's list by reference without copying, so caller and bean share one list
     * after the call; passing null clears it.
     */
    public void setCoResident(List<FlowPeopleExtend.LiveTogether> coResident) {
        this.coResident = coResident;
    }

    /**
     * The stored list is handed out by reference, and it is null until setCarryChild runs.
     */
    public List<FlowPeopleExtend.Child> getCarryChild() {
        return carryChild;
    }

    /**
     * The same sharing rule as setCoResident applies: the caller's list is stored as is, and null
     * is accepted.
     */
    public void setCarryChild(List<FlowPeopleExtend.Child> carryChild) {
        this.carryChild = carryChild;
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

    /**
     * files and filesUrl are single Strings rather than lists, so any packing of several files
     * into one value is up to the code that fills and reads them.
     */
    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public void setFilesUrl(String filesUrl) {
        this.filesUrl = filesUrl;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getResident() {
        return resident;
    }

    public void setResident(String resident) {
        this.resident = resident;
    }

    public String getActualAddrId() {
        return actualAddrId;
    }

    public void setActualAddrId(String actualAddrId) {
        this.actualAddrId = actualAddrId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The accessor keeps the field's lowercase first letter (getgId, not getGId), so renaming
     * either the method or the field can change the property name that accessor-based mapping
     * derives.
     */
    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(String houseHold) {
        this.houseHold = houseHold;
    }

    public String getAccountAttribute() {
        return accountAttribute;
    }

    public void setAccountAttribute(String accountAttribute) {
        this.accountAttribute = accountAttribute;
    }

    public String getIsLocalCom() {
        return isLocalCom;
    }

    public void setIsLocalCom(String isLocalCom) {
        this.isLocalCom = isLocalCom;
    }

    public String getIsLocalLive() {
        return isLocalLive;
    }

    public void setIsLocalLive(String isLocalLive) {
        this.isLocalLive = isLocalLive;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * getfName, getmName and getsName, along with their card-number pairs, use the same
     * lowercase-after-get spelling as getgId, so the same care applies when renaming them.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfCardNum() {
        return fCardNum;
    }

    public void setfCardNum(String fCardNum) {
        this.fCardNum = fCardNum;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmCardNum() {
        return mCardNum;
    }

    public void setmCardNum(String mCardNum) {
        this.mCardNum = mCardNum;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsCardNum() {
        return sCardNum;
    }

    public void setsCardNum(String sCardNum) {
        this.sCardNum = sCardNum;
    }

    /**
     * The birth date is a plain String, so no date format is checked or parsed here; comparing or
     * sorting by it needs parsing by the caller.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFlowReason() {
        return flowReason;
    }

    public void setFlowReason(String flowReason) {
        this.flowReason = flowReason;
    }

    public String getdAddr() {
        return dAddr;
    }

    public void setdAddr(String dAddr) {
        this.dAddr = dAddr;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    /**
     * startDate and leaveDate are independent Strings, and nothing here checks that the leave date
     * follows the start date or that either one is present.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getsPlace() {
        return sPlace;
    }

    public void setsPlace(String sPlace) {
        this.sPlace = sPlace;
    }

    public String getDwzrmc() {
        return dwzrmc;
    }

    public void setDwzrmc(String dwzrmc) {
        this.dwzrmc = dwzrmc;
    }

    public String getDwdz() {
        return dwdz;
    }

    public void setDwdz(String dwdz) {
        this.dwdz = dwdz;
    }

    /**
     * Like every getter in the class, this returns the field as stored, which may be null.
     */
    public String getDwlxfs() {
        return dwlxfs;
    }

    /**
     * Like every setter here, this assigns without validation; the last value set wins, and null
     * is accepted.
     */
    public void setDwlxfs(String dwlxfs) {
        this.dwlxfs = dwlxfs;
    }
}
