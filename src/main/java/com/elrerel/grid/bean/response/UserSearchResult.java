/*
 * Describes one user returned by a search: userName, depName, an online flag, dataSource, and two
 * ids, userId and imUserId, kept as separate fields. It has only plain getters and setters.
 */
package com.elrerel.grid.bean.response;

public class UserSearchResult {
    private String userName;
    private String depName;
    /**
     * A primitive boolean, so a result whose online value was never set reports false from
     * isOnline rather than null.
     */
    private boolean online;
    private String dataSource;
    private String imUserId;
    private String userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
