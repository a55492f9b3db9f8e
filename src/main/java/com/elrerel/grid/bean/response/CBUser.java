/*
 * Holds five strings for a user and a department, each with a plain getter and setter. users is a
 * single string, not a list. Nothing here relates it to userId or userName.
 */
package com.elrerel.grid.bean.response;

public class CBUser {
    private String users;
    private String departmentId;
    private String userId;
    private String userName;
    private String departmentName;

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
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
