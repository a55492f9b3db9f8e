/*
 * Pairs a userId with an online state and a dataSource. Here isOnline is a String, unlike the
 * boolean online of UserSearchResult, so it holds whatever text was set and is null until then.
 */
package com.elrerel.grid.bean.response;

public class UserOnlineInfo {
    private String userId;
    private String isOnline;
    private String dataSource;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
