/*
 * Holds an eId, a cbTime string, and a department and a user, each given as both an id and a name.
 * Ids and names are stored separately, so nothing here keeps a name in step with its id.
 */
package com.elrerel.grid.bean.request;

public class Press {
    private String cbTime;
    /**
     * The accessors geteId and seteId keep the lowercase e after the prefix.
     */
    private String eId;
    private String departmentId;
    private String userId;
    private String userName;
    private String departmentName;

    public String getCbTime() {
        return cbTime;
    }

    public void setCbTime(String cbTime) {
        this.cbTime = cbTime;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
