/*
 * Holds an id, a boolean validity flag that defaults to false, and a message string.
 */
package com.elrerel.grid.bean.response;

public class FactResult {

    private String id;
    private boolean isValid;
    private String validaionMessage;

    /**
     * Because the getter is named isIsValid, JavaBeans introspection reports the property as
     * "isValid", which matches the field name.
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
