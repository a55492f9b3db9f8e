/*
 * Holds one social organization's registration, contact, location and membership record as a
 * mutable bean in which every field, counts and coordinates included, is a String. Each setter
 * stores its argument as given and each getter returns that same reference. Nothing is parsed,
 * trimmed, defaulted or validated, so null, empty and malformed values all pass through unchanged.
 * No rule links related fields, such as a yes/no flag and its matching member count, so keeping
 * them consistent is up to whoever fills the object. equals and hashCode are not overridden, so
 * two instances with identical field values compare unequal and are not merged in a HashSet.
 */
package com.elrerel.grid.bean.response;

/**
 * Fields that are never set stay null rather than empty, so a caller can tell a missing value from
 * one supplied as empty text; keep that distinction when adding fields.
 */
public class SocialDetail {
    /**
     * This is the only field that starts with a capital letter; its accessors are still named
     * getAddress and setAddress, so code reaching it by accessor name uses the lowercase form.
     */
    private String Address;//属地
    private String activeCapital;//活动资金
    private String activeTerr;//活动场的面积(平方公里)
    private String approvalDate;//批准日期
    private String attention;//备注
    private String businessScope;//经营范围(主要宗旨和业务范围)
    private String capitalSource;//资金来源
    /**
     * longitude and dimensionality carry no system of their own; only this field records which one
     * they use, so it has to be copied or converted together with them.
     */
    private String coorSys;//坐标系(WGS84:世界坐标系|GCJ02:国测局坐标系|BD09:百度坐标系
    private String cpcNum;//新兴社会组织党建工作指导员（人数）
    /**
     * Stored as text, so a caller wanting a number must parse it: Double.parseDouble("30.5") gives
     * 30.5, but an empty string throws NumberFormatException and null throws NullPointerException,
     * so check the value first.
     */
    private String dimensionality;//纬度
    private String domicile;//住所(活动场地)
    private String executiveDept;//业务主管部门
    private String floorage;//占地面积
    private String flowInGid;//流转进入加盖的gid：审核通过的时候存对应的gid（注册、变更）
    private String foundType;//发起类型: 1.政府发起 2.群众自发
    private String gId;//网格Id
    private String gridding;//社会组织网格化（1政府发起 2群众自发）
    private String handicappedNum;//在职在编残疾人数（人）
    private String id;
    /**
     * The 0/1 flags in this class are strings, so test them with "1".equals(getIsCpc()), which
     * returns false for null, rather than ==, which compares references and can miss an equal
     * value built at run time.
     */
    private String isCpc;//社会组织中有无中共党员 0无1有
    private String isCpcCon;//社会组织中是否建有中共组织 参数共设置:0无1有
    private String isDel;//是否删除（0未删除 1已删除）
    private String isOutside;//单位内是否设有工会  参数共设置:0否1是
    private String isSubscribe;
    private String isUnion;//是否有工会
    private String isWf;//社会组织是否建有妇女组织
    private String isYlo;//单位内是否有共青团组织
    private String legalName;//法定代表人
    private String logoutDate;
    private String longitude;//经度
    /**
     * Like the other counts here, this is text, while SocialOrganization keeps memberSum as an
     * int. Copying a value across needs Integer.parseInt, which gives 25 for "25" but throws
     * NumberFormatException for "" or null. Copying back with String.valueOf turns an unset int
     * into "0", not null, so the "missing" state is lost.
     */
    private String memberSum;//会员数量
    private String officeAddress;//单位办公地址
    private String orgAddress;//社会组织地址
    private String orgCode;//社会组织代码: 特殊社会组织（未申请到社会信用代码）
    private String orgGrade;//级别(1全国 2省级 3市级 4县级)
    private String orgName;// 社会组织名称
    private String orgType;//类型（1 社团 2基金 3社工 4慈善 5志愿 6其他）
    private String placeResidenceCode;//风险隐患事件发生地-组织代码
    private String principalCreCode;//发起人证件号码
    private String principalCreNum;//发起人证件类型:1：大陆用户 2：香港用户 3：澳门用户 4：台湾用户 5：国际用户
    private String principalName;//发起人
    private String principalNation;//发起人国籍: 1.中国 2.中国香港 3.中国澳门 4.中国台湾 5.其他
    private String principalPhone;//发起人联系方式
    private String regCapital;//注册资金
    private String regCode;//注册编号
    private String regNum;//登记编号
    private String regOffice;//登记管理机关
    private String regState;//注册状态: 1.正常 2.注销 3.撤销
    private String securityName;//专职保卫人员姓名
    private String securityPhone;//专职保卫人员联系电话：
    private String uscc;//统一社会信用代码
    private String url;//社会组织网址
    private String dealFlag;//3：被移除时，为3
    private String claimLevel;
    private String unionMem;//工会会员人数
    private String yloMem;//共青团团员人数
    private String wfMem;//妇联会员

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * No this. is needed because the parameter address differs in case from the field Address.
     * Renaming the parameter to Address would shadow the field and turn this line into a
     * self-assignment that leaves the field unchanged.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUscc() {
        return uscc;
    }

    public void setUscc(String uscc) {
        this.uscc = uscc;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRegNum() {
        return regNum;
    }

    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getRegOffice() {
        return regOffice;
    }

    public void setRegOffice(String regOffice) {
        this.regOffice = regOffice;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getRegCapital() {
        return regCapital;
    }

    /**
     * Kept as text, so nothing is rounded: a value such as "100.50" comes back exactly as it was
     * set, trailing zero included.
     */
    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getExecutiveDept() {
        return executiveDept;
    }

    public void setExecutiveDept(String executiveDept) {
        this.executiveDept = executiveDept;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRegState() {
        return regState;
    }

    public void setRegState(String regState) {
        this.regState = regState;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getPrincipalCreCode() {
        return principalCreCode;
    }

    public void setPrincipalCreCode(String principalCreCode) {
        this.principalCreCode = principalCreCode;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalCreNum() {
        return principalCreNum;
    }

    public void setPrincipalCreNum(String principalCreNum) {
        this.principalCreNum = principalCreNum;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getCapitalSource() {
        return capitalSource;
    }

    public void setCapitalSource(String capitalSource) {
        this.capitalSource = capitalSource;
    }

    public String getIsCpcCon() {
        return isCpcCon;
    }

    public void setIsCpcCon(String isCpcCon) {
        this.isCpcCon = isCpcCon;
    }

    public String getIsCpc() {
        return isCpc;
    }

    public void setIsCpc(String isCpc) {
        this.isCpc = isCpc;
    }

    public String getIsUnion() {
        return isUnion;
    }

    public void setIsUnion(String isUnion) {
        this.isUnion = isUnion;
    }

    public String getIsYlo() {
        return isYlo;
    }

    public void setIsYlo(String isYlo) {
        this.isYlo = isYlo;
    }

    public String getIsWf() {
        return isWf;
    }

    public void setIsWf(String isWf) {
        this.isWf = isWf;
    }

    public String getIsOutside() {
        return isOutside;
    }

    public void setIsOutside(String isOutside) {
        this.isOutside = isOutside;
    }

    public String getHandicappedNum() {
        return handicappedNum;
    }

    public void setHandicappedNum(String handicappedNum) {
        this.handicappedNum = handicappedNum;
    }

    public String getCpcNum() {
        return cpcNum;
    }

    public void setCpcNum(String cpcNum) {
        this.cpcNum = cpcNum;
    }

    public String getUnionMem() {
        return unionMem;
    }

    public void setUnionMem(String unionMem) {
        this.unionMem = unionMem;
    }

    public String getYloMem() {
        return yloMem;
    }

    public void setYloMem(String yloMem) {
        this.yloMem = yloMem;
    }

    public String getWfMem() {
        return wfMem;
    }

    public void setWfMem(String wfMem) {
        this.wfMem = wfMem;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDimensionality() {
        return dimensionality;
    }

    public void setDimensionality(String dimensionality) {
        this.dimensionality = dimensionality;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgGrade() {
        return orgGrade;
    }

    public void setOrgGrade(String orgGrade) {
        this.orgGrade = orgGrade;
    }

    public String getPrincipalNation() {
        return principalNation;
    }

    public void setPrincipalNation(String principalNation) {
        this.principalNation = principalNation;
    }

    public String getActiveCapital() {
        return activeCapital;
    }

    public void setActiveCapital(String activeCapital) {
        this.activeCapital = activeCapital;
    }

    public String getActiveTerr() {
        return activeTerr;
    }

    public void setActiveTerr(String activeTerr) {
        this.activeTerr = activeTerr;
    }

    public String getLogoutDate() {
        return logoutDate;
    }

    public void setLogoutDate(String logoutDate) {
        this.logoutDate = logoutDate;
    }

    public String getMemberSum() {
        return memberSum;
    }

    public void setMemberSum(String memberSum) {
        this.memberSum = memberSum;
    }

    public String getFoundType() {
        return foundType;
    }

    public void setFoundType(String foundType) {
        this.foundType = foundType;
    }

    public String getGridding() {
        return gridding;
    }

    public void setGridding(String gridding) {
        this.gridding = gridding;
    }

    public String getPlaceResidenceCode() {
        return placeResidenceCode;
    }

    public void setPlaceResidenceCode(String placeResidenceCode) {
        this.placeResidenceCode = placeResidenceCode;
    }

    /**
     * The lowercase g after get follows the field name gId as written. Renaming the accessor to
     * getGId changes the property name derived from the method name, so any code that matches
     * properties by name would stop finding it.
     */
    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getIsDel() {
        return isDel;
    }

    /**
     * Deletion here is only a stored marker: setting it to "1" does not clear or hide any other
     * field, so readers must check it themselves.
     */
    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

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

    /**
     * Held apart from gId; setting one never updates the other, so a record can carry different
     * values in the two.
     */
    public void setFlowInGid(String flowInGid) {
        this.flowInGid = flowInGid;
    }
}
