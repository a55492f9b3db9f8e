/*
 * Reports a validation outcome for one id as a boolean flag plus a message string. The accessor
 * names isIsValid and setIsValid give the bean property name isValid.
 */
package com.elrerel.grid.bean.response;

public class MyExpResult {

    private boolean isValid;
    private String validaionMessage;
    private String id;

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
