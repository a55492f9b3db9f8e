/*
 * Holds a social organization record much like SocialDetail, but with mixed types. Most fields are
 * String; the five member counts and memberSum are int; longitude, dimensionality and
 * activeCapital are double; and logo and foundType are plain Object. Setters store their arguments
 * unchanged, getters return them, and nothing is validated. Because primitives default to 0 or
 * 0.0, an unset count or coordinate reads the same as a real zero, while the String fields stay
 * null until set. The class adds logo and legalCardcode, and has no counterpart for coorSys, gId,
 * isDel, dealFlag, claimLevel, flowInGid or Address.
 */
package com.elrerel.grid.bean.response;

/**
 * 社会组织
 */
public class SocialOrganization {

    private String id;
    /**
     * Typed as Object, so any value can be stored. Callers must check its type with instanceof
     * before casting, or a wrong cast fails at run time with ClassCastException.
     */
    private Object logo;
    private String uscc;
    private String orgCode;
    private String orgName;
    private String regNum;
    private String regCode;
    private String orgAddress;
    private String regOffice;
    private String businessScope;
    private String regCapital;
    private String executiveDept;
    private String url;
    private String regState;
    private String domicile;
    private String legalName;
    private String principalCreCode;
    private String approvalDate;
    private String principalName;
    private String principalCreNum;
    private String officeAddress;
    private String principalPhone;
    private String securityName;
    private String securityPhone;
    private String attention;
    private String capitalSource;
    private String isCpcCon;
    private String isCpc;
    private String isUnion;
    private String isYlo;
    private String isWf;
    private String isOutside;
    /**
     * These five counts are int, not String as in SocialDetail. An int cannot hold null, so a
     * missing count reads as 0, and no value above 2147483647 can be stored.
     */
    private int handicappedNum;
    private int cpcNum;
    private int unionMem;
    private int yloMem;
    private int wfMem;
    private String floorage;
    /**
     * Coordinates default to 0.0, which is itself a valid position, so an unset location cannot be
     * told apart from one at 0.0. No coordinate-system field is stored alongside them in this
     * class.
     */
    private double longitude;
    private double dimensionality;
    private String orgType;
    private String orgGrade;
    private String principalNation;
    /**
     * Held as a double while regCapital stays text. Many decimals have no exact binary form, so
     * arithmetic on these values can drift: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double activeCapital;
    private String activeTerr;
    private String logoutDate;
    private int memberSum;
    /**
     * Unlike SocialDetail, where foundType is a String, this field holds any Object. The number 1
     * and the text "1" are different values here, so convert before comparing, for example with
     * String.valueOf(getFoundType()), which yields "null" for null.
     */
    private Object foundType;
    private String gridding;
    private String placeResidenceCode;
    /**
     * Present only in this class; SocialDetail has no field to receive this value.
     */
    private String legalCardcode;
    private String isSubscribe;

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getLegalCardcode() {
        return legalCardcode;
    }

    public void setLegalCardcode(String legalCardcode) {
        this.legalCardcode = legalCardcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getLogo() {
        return logo;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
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

    public int getHandicappedNum() {
        return handicappedNum;
    }

    /**
     * Accepts any int, including negatives; no range is enforced here or in the other count
     * setters.
     */
    public void setHandicappedNum(int handicappedNum) {
        this.handicappedNum = handicappedNum;
    }

    public int getCpcNum() {
        return cpcNum;
    }

    public void setCpcNum(int cpcNum) {
        this.cpcNum = cpcNum;
    }

    public int getUnionMem() {
        return unionMem;
    }

    public void setUnionMem(int unionMem) {
        this.unionMem = unionMem;
    }

    public int getYloMem() {
        return yloMem;
    }

    public void setYloMem(int yloMem) {
        this.yloMem = yloMem;
    }

    public int getWfMem() {
        return wfMem;
    }

    public void setWfMem(int wfMem) {
        this.wfMem = wfMem;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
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

    public double getActiveCapital() {
        return activeCapital;
    }

    public void setActiveCapital(double activeCapital) {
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

    public int getMemberSum() {
        return memberSum;
    }

    /**
     * Because this setter takes an int, a caller holding SocialDetail's String memberSum must
     * parse it first. Integer.parseInt("25") gives 25, while "" or null throws
     * NumberFormatException before this setter is ever reached.
     */
    public void setMemberSum(int memberSum) {
        this.memberSum = memberSum;
    }

    public Object getFoundType() {
        return foundType;
    }

    public void setFoundType(Object foundType) {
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

    /**
     * Stored as text, so leading zeros survive: "0012" stays "0012", whereas it would become 12 if
     * this field were an int like the counts above.
     */
    public void setPlaceResidenceCode(String placeResidenceCode) {
        this.placeResidenceCode = placeResidenceCode;
    }
}
