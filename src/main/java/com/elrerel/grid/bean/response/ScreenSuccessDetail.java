/*
 * Pairs an id and a CheckDetail with a boolean validity flag and a message, all reached through
 * plain accessors.
 */
package com.elrerel.grid.bean.response;

public class ScreenSuccessDetail {


    private CheckDetail detail;
    private String id;
    /**
     * The getter is named isIsValid, so JavaBeans introspection derives the property name isValid
     * from it. The flag defaults to false until setIsValid is called.
     */
    private boolean isValid;
    private String validaionMessage;

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getValidaionMessage() {
        return validaionMessage;
    }

    public void setValidaionMessage(String validaionMessage) {
        this.validaionMessage = validaionMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public CheckDetail getDetail() {
        return detail;
    }

    public void setDetail(CheckDetail detail) {
        this.detail = detail;
    }

    public static class DetailBean {

    }
}
