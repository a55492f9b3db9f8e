/*
 * Carries six independent result fields behind getters and setters; nothing ties errorCode,
 * isValid and validaionMessage together, so the caller must set each one.
 */
package com.elrerel.grid.bean.response;

public class Success {

    private String deptName;
    private String errorCode;
    private boolean addFlag;
    private String id;
    private boolean isValid;
    private String validaionMessage;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    /**
     * java.beans.Introspector still accepts a get prefix on a primitive boolean, so the property
     * is addFlag.
     */
    public boolean getAddFlag() {
        return this.addFlag;
    }

    /**
     * Introspector strips the is prefix, so this getter and setIsValid form a property named
     * isValid.
     */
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
}
