/*
 * Describes one business as a flat bean of forty-nine fields: identity and registration text,
 * contact details, two doubles for a position, six ints for headcounts, capital and member counts,
 * and eight flag Strings, several of them paired with a count. Each field has one getter and one
 * setter that store and return the value unchanged, with no validation or cross-field checks.
 * Because the primitives default to zero while the Strings default to null, an unset field looks
 * different by type: missing text reads as null, but a missing number reads as 0.
 */
package com.elrerel.grid.bean.response;

public class BusinessInfo {
    /**
     * The eight fields starting with "is" are Strings rather than booleans, so the encoding of yes
     * and no is left to whoever fills them, and any comparison must match that text exactly; none
     * of them controls another field here.
     */
    private String isSubscribe;
    private String coorSys;
    private String id;
    private String uscc;
    private String firmName;
    private String firmType;
    private String firmAddress;
    /**
     * longitude and dimensionality are primitive doubles that default to 0.0, so a business whose
     * position was never set reads as 0.0, 0.0 rather than as missing, and a consumer cannot tell
     * the two cases apart from this bean alone.
     */
    private double longitude;
    private double dimensionality;
    private String phone;
    private int staffNum;
    private String legalCardcode;
    private String legalCardnum;
    private String legalName;
    private String legalPhone;
    private String isDenger;
    private String attention;
    private String riskType;
    private String regOffice;
    private String regState;
    private String businessScope;
    /**
     * The four date fields are Strings, so no format is enforced; comparing them as text orders
     * them by time only if every value uses the same zero-padded, year-first layout.
     */
    private String regDate;
    private String approvalDate;
    private String startDate;
    private String expDate;
    private String busiState;
    private String legalNation;
    /**
     * As an int, regCapital holds whole units only: a fractional amount cannot be stored, and
     * values above 2,147,483,647 do not fit; currency is a separate String that nothing here
     * checks against it.
     */
    private int regCapital;
    private String currency;
    private String mail;
    private String securityName;
    private String securityPhone;
    private String officeAddress;
    private String isCpcCon;
    private String isCpc;
    /**
     * Each flag is paired with a count (isCpc with cpcNum, isUnion with unionMem, isYlo with
     * yloMem, isWf with wfMem), but the setters keep them independent, so a count of 5 can sit
     * beside any flag value; any rule linking the two must be enforced by the caller.
     */
    private int cpcNum;
    private String isUnion;
    private int unionMem;
    private String isYlo;
    private int yloMem;
    private String isWf;
    private int wfMem;
    private String industryCode;
    private String legalType;
    private String legalState;
    private String firmCode;
    private String isguishang;
    private String industryType;
    private String gridding;

    /**
     * Under JavaBeans naming, getIsSubscribe and setIsSubscribe expose a property named
     * isSubscribe, so a mapper that works from accessors uses the same name as the field; the same
     * holds for every other getIs... pair in this class.
     */
    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    /**
     * id is a String with no uniqueness or format check here; two BusinessInfo objects with the
     * same id are still unequal, since the class defines no equals or hashCode and so compares by
     * identity.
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

    /**
     * staffNum defaults to 0, so an unknown headcount and a headcount of zero look the same to a
     * reader.
     */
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

    public int getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(int regCapital) {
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

    public String getIsguishang() {
        return isguishang;
    }

    public void setIsguishang(String isguishang) {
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
}
