/*
 * Holds one department's summary as five Strings with plain accessors and no parsing:
 * departmentid, depatmentname, checkNum, errCheckNum and sumIllegal.
 */
package com.elrerel.grid.bean.response;

public class SecretReport {

    private String departmentid;
    private String depatmentname;
    /**
     * checkNum, errCheckNum and sumIllegal are stored as text. Any arithmetic needs parsing first,
     * and an unset value is null rather than 0.
     */
    private String checkNum;
    private String errCheckNum;
    private String sumIllegal;

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getDepatmentname() {
        return depatmentname;
    }

    public void setDepatmentname(String depatmentname) {
        this.depatmentname = depatmentname;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public String getErrCheckNum() {
        return errCheckNum;
    }

    public void setErrCheckNum(String errCheckNum) {
        this.errCheckNum = errCheckNum;
    }

    public String getSumIllegal() {
        return sumIllegal;
    }

    public void setSumIllegal(String sumIllegal) {
        this.sumIllegal = sumIllegal;
    }
}
