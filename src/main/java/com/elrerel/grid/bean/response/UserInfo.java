/*
 * Holds a user's profile: token, names, department, post, avatar, account, user id, email, phone,
 * xzName, data level, a list of action codes and a list of linked AccountUser entries, plus a Long
 * id for local storage. Every field is filled by its setter and read back unchanged; nothing here
 * validates, defaults or derives a value.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class UserInfo {
    /** Row key of the local USER_INFO table (UserInfoDao); not sent by the server. */
    private Long id;
    /**
     * Stored and returned as given; nothing here checks whether it is empty.
     */
    private String token;
    private String userName;
    /**
     * Stays null until set, so a contains check on the returned list throws NullPointerException
     * for a user whose codes were never set.
     */
    private List<String> actionCodes;
    /**
     * A primitive boolean, so it reads false until set. Its accessors use the get prefix
     * (getIsJdUser) rather than the is prefix used for booleans elsewhere, such as isOnline in
     * UserSearchResult.
     */
    private boolean isJdUser;
    private String postStr;
    private String departName;
    private String post;
    private String avatar;
    private String account;
    private String userId;
    /**
     * Each AccountUser pairs a displayName with a userId; the list is returned as stored, not
     * copied.
     */
    private List<AccountUser> accountUsers;
    private String userDataLevel;
    private String email;
    private String phone;
    private String xzName;

    /**
     * Returns null for an object whose row key was never assigned, since the boxed Long has no
     * default value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getActionCodes() {
        return actionCodes;
    }

    public void setActionCodes(List<String> actionCodes) {
        this.actionCodes = actionCodes;
    }

    public boolean getIsJdUser() {
        return isJdUser;
    }

    public void setIsJdUser(boolean isJdUser) {
        this.isJdUser = isJdUser;
    }

    public String getPostStr() {
        return postStr;
    }

    public void setPostStr(String postStr) {
        this.postStr = postStr;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<AccountUser> getAccountUsers() {
        return accountUsers;
    }

    public void setAccountUsers(List<AccountUser> accountUsers) {
        this.accountUsers = accountUsers;
    }

    public String getUserDataLevel() {
        return userDataLevel;
    }

    public void setUserDataLevel(String userDataLevel) {
        this.userDataLevel = userDataLevel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getXzName() {
        return xzName;
    }

    public void setXzName(String xzName) {
        this.xzName = xzName;
    }

    /**
     * Holds only displayName and userId; the setters store them as given, with no trimming or
     * checks.
     */
    public static class AccountUser {
        private String displayName;
        private String userId;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
