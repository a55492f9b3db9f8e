/*
 * Plain holder for a participant's id, display name and relative avatar path, with no validation
 * or defaults, so every field starts null until set.
 */
package com.solrozo.video.model;

/**
 * 直播参与人的资料（webIm/getUserInfo 返回），perUrl 为头像的相对地址。
 */
public class LivePeopleInfo
{
    private String userId;
    private String userName;
    private String perUrl;

    public String getUserId() { return userId; }
    public void setUserId( String userId ) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName( String userName ) { this.userName = userName; }
    public String getPerUrl() { return perUrl; }
    public void setPerUrl( String perUrl ) { this.perUrl = perUrl; }
}
