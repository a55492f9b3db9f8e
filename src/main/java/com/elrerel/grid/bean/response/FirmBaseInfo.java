/*
 * Holds one firm's base record as a flat set of fields, each with a getter and setter, plus a
 * toString that prints them all. Nothing is validated or derived: ids, codes, dates, capital and
 * the is-prefixed fields other than isguishang are plain Strings stored as given. The coordinates
 * are doubles, and the Num and Mem fields are ints that default to 0 when unset. Only the logo
 * field is public, so it can be read or changed without going through setLogo.
 */
package com.elrerel.grid.bean.response;

/**
 * 工商客户基本信息bean
 */


public class FirmBaseInfo {
    /**
     * Public, unlike every other field, so direct callers and field-based serializers can reach
     * it; the getter and setter still exist for code that goes through accessors.
     */
    public String logo;

    private String id;
    /**
     * Kept as a String with no length or content check, so any text, an empty string or null is
     * accepted.
     */
    private String uscc;
    private String firmName;
    private String firmType;
    private String firmAddress;
    /**
     * Doubles default to 0.0, so an unset position cannot be told apart from the point 0.0, 0.0
     * using this object alone.
     */
    private double longitude;
    /**
     * Set and read alongside longitude; its setter accepts any double, including NaN.
     */
    private double dimensionality;
    /**
     * The phone fields here and below are free text; no format or length is checked when they are
     * set.
     */
    private String phone;
    /**
     * Int fields such as this one read 0 when never set and can never be null.
     */
    private int staffNum;
    private String legalCardcode;
    /**
     * legalCardcode and legalCardnum are separate Strings that are set independently, and neither
     * is checked against the other.
     */
    private String legalCardnum;
    private String legalName;
    private String legalPhone;
    /**
     * The is-prefixed String fields here and below accept any text, so a comparison must match the
     * exact stored value, including case.
     */
    private String isDenger;
    private String attention;
    private String riskType;
    private String regOffice;
    private String regState;
    private String businessScope;
    /**
     * The date fields through expDate are Strings with no enforced format; sorting or comparing
     * them as text only works if every value uses the same fixed-width layout.
     */
    private String regDate;
    private String approvalDate;
    private String startDate;
    private String expDate;
    private String busiState;
    private String legalNation;
    /**
     * Capital is a String and currency is a separate String, so the figure carries no unit by
     * itself, and toString prints it without quotes.
     */
    private String regCapital;
    private String currency;
    private String mail;
    private String securityName;
    private String securityPhone;
    private String officeAddress;
    /**
     * Each flag and count pair below, such as isCpc with cpcNum, is set independently; nothing
     * ties a cpcNum of 5 to any particular isCpc value.
     */
    private String isCpcCon;
    private String isCpc;
    private int cpcNum;
    private String isUnion;
    private int unionMem;
    private String isYlo;
    private int yloMem;
    private String isWf;
    private int wfMem;
    /**
     * industryCode and industryType are stored side by side with no check that one agrees with the
     * other.
     */
    private String industryCode;
    private String legalType;
    private String legalState;
    private String firmCode;
    /**
     * Unlike the other is-prefixed fields this one is an int, so it defaults to 0 and cannot be
     * null.
     */
    private int isguishang;
    private String industryType;
    /**
     * This is the last field printed by toString; a new field must be added to that method by
     * hand, or it will not appear in the output.
     */
    private String gridding;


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

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDimensionality() {
        return dimensionality;
    }

    public void setDimensionality(double dimensionality) {
        this.dimensionality = dimensionality;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStaffNum() {
        return staffNum;
    }

    public void setStaffNum(int staffNum) {
        this.staffNum = staffNum;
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

    public String getIsDenger() {
        return isDenger;
    }

    public void setIsDenger(String isDenger) {
        this.isDenger = isDenger;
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

    public String getRegOffice() {
        return regOffice;
    }

    public void setRegOffice(String regOffice) {
        this.regOffice = regOffice;
    }

    public String getRegState() {
        return regState;
    }

    public void setRegState(String regState) {
        this.regState = regState;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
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

    public String getBusiState() {
        return busiState;
    }

    public void setBusiState(String busiState) {
        this.busiState = busiState;
    }

    public String getLegalNation() {
        return legalNation;
    }

    public void setLegalNation(String legalNation) {
        this.legalNation = legalNation;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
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

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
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

    public int getCpcNum() {
        return cpcNum;
    }

    public void setCpcNum(int cpcNum) {
        this.cpcNum = cpcNum;
    }

    public String getIsUnion() {
        return isUnion;
    }

    public void setIsUnion(String isUnion) {
        this.isUnion = isUnion;
    }

    public int getUnionMem() {
        return unionMem;
    }

    public void setUnionMem(int unionMem) {
        this.unionMem = unionMem;
    }

    public String getIsYlo() {
        return isYlo;
    }

    public void setIsYlo(String isYlo) {
        this.isYlo = isYlo;
    }

    public int getYloMem() {
        return yloMem;
    }

    public void setYloMem(int yloMem) {
        this.yloMem = yloMem;
    }

    public String getIsWf() {
        return isWf;
    }

    public void setIsWf(String isWf) {
        this.isWf = isWf;
    }

    public int getWfMem() {
        return wfMem;
    }

    public void setWfMem(int wfMem) {
        this.wfMem = wfMem;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getLegalType() {
        return legalType;
    }

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public String getLegalState() {
        return legalState;
    }

    public void setLegalState(String legalState) {
        this.legalState = legalState;
    }

    public String getFirmCode() {
        return firmCode;
    }

    public void setFirmCode(String firmCode) {
        this.firmCode = firmCode;
    }

    public int getIsguishang() {
        return isguishang;
    }

    public void setIsguishang(int isguishang) {
        this.isguishang = isguishang;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getGridding() {
        return gridding;
    }

    public void setGridding(String gridding) {
        this.gridding = gridding;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Writes the same public field that callers may also assign directly, so either path leaves
     * the same value.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as the word null. String
        // values are wrapped in single quotes except regCapital, and logo is printed right after
        // id rather than in declaration order. For example, an instance with only firmName "A" set
        // prints firmName='A', longitude=0.0 and staffNum=0.
        return "FirmBaseInfo{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", uscc='" + uscc + '\'' +
                ", firmName='" + firmName + '\'' +
                ", firmType='" + firmType + '\'' +
                ", firmAddress='" + firmAddress + '\'' +
                ", longitude=" + longitude +
                ", dimensionality=" + dimensionality +
                ", phone='" + phone + '\'' +
                ", staffNum=" + staffNum +
                ", legalCardcode='" + legalCardcode + '\'' +
                ", legalCardnum='" + legalCardnum + '\'' +
                ", legalName='" + legalName + '\'' +
                ", legalPhone='" + legalPhone + '\'' +
                ", isDenger='" + isDenger + '\'' +
                ", attention='" + attention + '\'' +
                ", riskType='" + riskType + '\'' +
                ", regOffice='" + regOffice + '\'' +
                ", regState='" + regState + '\'' +
                ", businessScope='" + businessScope + '\'' +
                ", regDate='" + regDate + '\'' +
                ", approvalDate='" + approvalDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", expDate='" + expDate + '\'' +
                ", busiState='" + busiState + '\'' +
                ", legalNation='" + legalNation + '\'' +
                ", regCapital=" + regCapital +
                ", currency='" + currency + '\'' +
                ", mail='" + mail + '\'' +
                ", securityName='" + securityName + '\'' +
                ", securityPhone='" + securityPhone + '\'' +
                ", officeAddress='" + officeAddress + '\'' +
                ", isCpcCon='" + isCpcCon + '\'' +
                ", isCpc='" + isCpc + '\'' +
                ", cpcNum=" + cpcNum +
                ", isUnion='" + isUnion + '\'' +
                ", unionMem=" + unionMem +
                ", isYlo='" + isYlo + '\'' +
                ", yloMem=" + yloMem +
                ", isWf='" + isWf + '\'' +
                ", wfMem=" + wfMem +
                ", industryCode='" + industryCode + '\'' +
                ", legalType='" + legalType + '\'' +
                ", legalState='" + legalState + '\'' +
                ", firmCode='" + firmCode + '\'' +
                ", isguishang=" + isguishang +
                ", industryType='" + industryType + '\'' +
                ", gridding='" + gridding + '\'' +
                '}';
    }
}
