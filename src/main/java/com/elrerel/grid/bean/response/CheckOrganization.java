/*
 * Carries one organization's details as a plain data bean, with many String fields that are each
 * read and written only through their own getter and setter. Nothing is computed, defaulted or
 * checked. Every field is kept as text, including dates, counts, money amounts, coordinates and
 * yes/no flags, so parsing and interpreting the values is left to the code that uses the object.
 * The class declares no constructor, so a new instance has every field null until a setter runs.
 * Unlike CheckDetail in the same package, it does not implement Serializable.
 */
package com.elrerel.grid.bean.response;

/**
 * 内容摘要：   检查机构列表对象
 */
public class CheckOrganization {
    //是否订阅
    private String isSubscribe;

    /**
     * Flags such as isSubscribe are Strings rather than booleans, so the class gives no meaning to
     * any value and accepts anything, including null or an empty string.
     */
    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * The accessor names keep the field's lower-case g after get and set. Reflection-based bean
     * tools derive the property name from these method names, so renaming them changes the
     * property those tools see.
     */
    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    //服务端ID
    private String gId;
    /**
     * id and gId are separate fields with their own accessors, and setting one never updates the
     * other, so code that needs both has to set both.
     */
    private String id;  //GID
    /**
     * uscc, securityName and securityPhone also appear on CheckDetail under the same names, but
     * nothing in either class copies values between them.
     */
    private String uscc;
    private String firmCode;
    private String firmName;
    private String firmType;
    /**
     * industryType and industryCode are independent strings, and nothing keeps a type and a code
     * in step with each other.
     */
    private String industryType;// 所属行业
    private String creditType;
    private String regOffice;
    /**
     * firmAddress and officeAddress are stored apart, so setting one leaves the other as it was.
     */
    private String firmAddress;  //企业地址 英文
    private String officeAddress;  //经营地址中文
    private String gridding;
    private String regDate;
    private String phone;
    private String approvalDate;   //核准日期
    /**
     * startDate, expDate, regDate and approvalDate are free text that the class never compares, so
     * an end date earlier than the start date is stored as given.
     */
    private String startDate; //营业期限开始日期
    private String expDate; //营业期限结束日期
    /**
     * Numeric quantities such as staffNum, regCapital, cpcNum and taxesrate stay Strings, so a
     * value like "12" and a non-number are accepted alike, and any arithmetic needs parsing by the
     * caller first.
     */
    private String staffNum; //从业人数
    private String mail; //电子邮箱
    private String regCapital;  //注册资金
    private String regState; //登记状态
    /**
     * The legal* fields are filled by unrelated setters, so a partly filled set is possible and
     * each of their getters may return null on its own.
     */
    private String legalName; //法人姓名
    private String legalPhone; //法人联系电话
    private String legalCardcode; //法人证件代码
    private String legalCardnum; //法人证件号码
    private String securityName; //安保责任人姓名
    private String securityPhone; //安保责任人联系电话
    /**
     * longitude and dimensionality are stored independently, and setting one neither requires nor
     * changes the other.
     */
    private String longitude;  //经度
    private String dimensionality;
    private String attention;
    private String riskType;
    private String isDenger;  //是否涉爆
    private String isCpcCon;
    private String isCpc;
    private String cpcNum;
    /**
     * isUnion and unionMem, like isYlo with yloMem and isWf with wfMem, are stored apart, so a
     * flag can be set without its member value and the other way round, because no setter checks
     * the other field.
     */
    private String isUnion;    //是否是联合信用
    private String businessScope; //经营范围
    private String unionMem;   //联合信用成员
    private String isYlo;   // 是否是青年文明号
    private String yloMem;  // 青年文明号
    private String isWf;
    private String wfMem;
    private String isAbnormal;
    private String isIllegal;
    private String gainLaurels;
    private String remark;  //备注
    private String taxesrate;
    private String legalState;
    private String legalType;
    private String industryCode;  //行业代码
    private String islabel;
    private String isguishang;
    private String businessState;
    private String legalNation;
    /**
     * currency is kept apart from regCapital and fundAmount, and the class does not pair an amount
     * with its currency.
     */
    private String currency; //币种
    private String businessRegNum;
    private String typeSizeName;

    public String getTypeSizeName() {
        return typeSizeName;
    }

    public void setTypeSizeName(String typeSizeName) {
        this.typeSizeName = typeSizeName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Several fields, such as operatorName, businessSite, fundAmount and makeForm, are declared
     * just after their accessors; where a field sits in the class body does not affect how the
     * accessors work.
     */
    private String operatorName;

    public String getBusinessSite() {
        return businessSite;
    }

    public void setBusinessSite(String businessSite) {
        this.businessSite = businessSite;
    }

    private String businessSite;

    public String getFundAmount() {
        return fundAmount;
    }

    public void setFundAmount(String fundAmount) {
        this.fundAmount = fundAmount;
    }

    private String fundAmount;

    public String getMakeForm() {
        return makeForm;
    }

    public void setMakeForm(String makeForm) {
        this.makeForm = makeForm;
    }

    private String makeForm;

    /**
     * Each setter replaces the stored value outright, so calling it twice keeps only the second
     * value, and passing null clears the field.
     */
    public String getBusinessRegNum() {
        return businessRegNum;
    }

    public void setBusinessRegNum(String businessRegNum) {
        this.businessRegNum = businessRegNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLegalNation() {
        return legalNation;
    }

    public void setLegalNation(String legalNation) {
        this.legalNation = legalNation;
    }

    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public String getIslabel() {
        return islabel;
    }

    public void setIslabel(String islabel) {
        this.islabel = islabel;
    }

    public String getIsguishang() {
        return isguishang;
    }

    public void setIsguishang(String isguishang) {
        this.isguishang = isguishang;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getLegalState() {
        return legalState;
    }

    public void setLegalState(String legalState) {
        this.legalState = legalState;
    }

    public String getLegalType() {
        return legalType;
    }

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTaxesrate() {
        return taxesrate;
    }

    public void setTaxesrate(String taxesrate) {
        this.taxesrate = taxesrate;
    }

    /**
     * Returns only the id field and does not fall back to gId when id is null.
     */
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

    public String getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(String firmCode) {
        this.firmCode = firmCode;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getFirmType() {
        return firmType;
    }

    public void setFirmType(String firmType) {
        this.firmType = firmType;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getRegOffice() {
        return regOffice;
    }

    public void setRegOffice(String regOffice) {
        this.regOffice = regOffice;
    }

    public String getFirmAddress() {
        return firmAddress;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getGridding() {
        return gridding;
    }

    public void setGridding(String gridding) {
        this.gridding = gridding;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getStaffNum() {
        return staffNum;
    }

    public void setStaffNum(String staffNum) {
        this.staffNum = staffNum;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getRegState() {
        return regState;
    }

    public void setRegState(String regState) {
        this.regState = regState;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(String legalPhone) {
        this.legalPhone = legalPhone;
    }

    public String getLegalCardcode() {
        return legalCardcode;
    }

    public void setLegalCardcode(String legalCardcode) {
        this.legalCardcode = legalCardcode;
    }

    public String getLegalCardnum() {
        return legalCardnum;
    }

    public void setLegalCardnum(String legalCardnum) {
        this.legalCardnum = legalCardnum;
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

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String getIsDenger() {
        return isDenger;
    }

    public void setIsDenger(String isDenger) {
        this.isDenger = isDenger;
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

    public String getCpcNum() {
        return cpcNum;
    }

    public void setCpcNum(String cpcNum) {
        this.cpcNum = cpcNum;
    }

    public String getIsUnion() {
        return isUnion;
    }

    public void setIsUnion(String isUnion) {
        this.isUnion = isUnion;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getUnionMem() {
        return unionMem;
    }

    public void setUnionMem(String unionMem) {
        this.unionMem = unionMem;
    }

    public String getIsYlo() {
        return isYlo;
    }

    public void setIsYlo(String isYlo) {
        this.isYlo = isYlo;
    }

    public String getYloMem() {
        return yloMem;
    }

    public void setYloMem(String yloMem) {
        this.yloMem = yloMem;
    }

    public String getIsWf() {
        return isWf;
    }

    public void setIsWf(String isWf) {
        this.isWf = isWf;
    }

    public String getWfMem() {
        return wfMem;
    }

    public void setWfMem(String wfMem) {
        this.wfMem = wfMem;
    }

    public String getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(String isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getIsIllegal() {
        return isIllegal;
    }

    public void setIsIllegal(String isIllegal) {
        this.isIllegal = isIllegal;
    }

    public String getGainLaurels() {
        return gainLaurels;
    }

    public void setGainLaurels(String gainLaurels) {
        this.gainLaurels = gainLaurels;
    }

    /**
     * Declared last, placeResidenceCode is handled like every other field here, with no default
     * value and no check on what is stored.
     */
    private String placeResidenceCode;

    public String getPlaceResidenceCode() {
        return placeResidenceCode;
    }

    public void setPlaceResidenceCode(String placeResidenceCode) {
        this.placeResidenceCode = placeResidenceCode;
    }

}
