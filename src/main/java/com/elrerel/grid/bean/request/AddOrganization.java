/*
 * Holds an organization record as thirty String fields, each with a getter and setter that read or
 * write the field directly, with no checks or conversion. Only the default constructor exists, so
 * every field starts as null and stays null until its setter is called.
 */
package com.elrerel.grid.bean.request;

public class AddOrganization {

    private String coorSys;
    private String uscc;
    private String firmName;
    private String firmType;
    private String firmAddress;
    /**
     * Kept as text; nothing in this class checks that the value parses as a number, and the same
     * holds for dimensionality.
     */
    private String longitude;
    private String dimensionality;
    private String gridding;
    private String id; //id
    private String legalName;
    /**
     * This field and fundAmount are plain strings, so any unit or number format is up to the code
     * that fills them.
     */
    private String regCapital;
    private String regOffice;
    /**
     * This field, approvalDate, startDate and expDate are strings, and this class enforces no date
     * format.
     */
    private String regDate;
    private String industryType; //行业类型
    private String approvalDate;
    private String busiState;  //登记状态
    private String startDate;
    private String expDate;
    private String businessScope;
    private String businessRegNum;  //营业执照注册号
    private String  typeSizeName; //单位类型
    private String  operatorName; //经营者
    private String  fundAmount;   //经营金额
    private String  businessSite; //场所名称
    private String makeForm;  //设立形式
    private String  currency; //币种
    private String  claimLevel; //债权等级
    private String  dealFlag; //交易标志

    private String flowInGid; //网格ID
    /**
     * A String rather than a boolean, so whatever value the caller sets is stored as is. It has no
     * default and starts as null.
     */
    private String isSubscribe;

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the argument as given, null included. The same holds for every setter in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getUscc() {
        return uscc;
    }

    public void setUscc(String uscc) {
        this.uscc = uscc;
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

    public String getFirmAddress() {
        return firmAddress;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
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

    public String getGridding() {
        return gridding;
    }

    public void setGridding(String gridding) {
        this.gridding = gridding;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getRegOffice() {
        return regOffice;
    }

    public void setRegOffice(String regOffice) {
        this.regOffice = regOffice;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getBusiState() {
        return busiState;
    }

    public void setBusiState(String busiState) {
        this.busiState = busiState;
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

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getBusinessRegNum() {
        return businessRegNum;
    }

    public void setBusinessRegNum(String businessRegNum) {
        this.businessRegNum = businessRegNum;
    }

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

    public String getFundAmount() {
        return fundAmount;
    }

    public void setFundAmount(String fundAmount) {
        this.fundAmount = fundAmount;
    }

    public String getBusinessSite() {
        return businessSite;
    }

    public void setBusinessSite(String businessSite) {
        this.businessSite = businessSite;
    }

    public String getMakeForm() {
        return makeForm;
    }

    public void setMakeForm(String makeForm) {
        this.makeForm = makeForm;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setFlowInGid(String flowInGid) {
        this.flowInGid = flowInGid;
    }
}
