/*
 * A text/value pair whose fields are public and also reachable through getters and setters, so
 * either route changes the same value.
 */
package com.elrerel.place.bean.response;

public class SafeCheckType {
    public String text;
    public String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
