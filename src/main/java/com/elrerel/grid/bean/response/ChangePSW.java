/*
 * Holds a validity flag and a message; isIsValid and setIsValid follow JavaBeans naming for a
 * boolean property named isValid.
 */
package com.elrerel.grid.bean.response;

public class ChangePSW {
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
}
