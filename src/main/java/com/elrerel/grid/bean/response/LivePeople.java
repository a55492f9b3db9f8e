/*
 * Pairs a user id with a user name, both plain strings with getters and setters and no checks.
 */
package com.elrerel.grid.bean.response;

public class LivePeople {
    private String userId;
    private String userName;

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
}
