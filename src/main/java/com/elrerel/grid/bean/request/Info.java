/*
 * Holds a phone, email, user name, user id, token and files value, each a single String with plain
 * accessors and no checks.
 */
package com.elrerel.grid.bean.request;

public class Info {
    private String phone;
    private String email;
    private String userName;
    /**
     * Unlike the list-typed files fields in several other request beans, this one is a single
     * String.
     */
    private String files;
    /**
     * The token is stored and returned exactly as given; nothing here checks it.
     */
    private String token;
    private String userId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
