/*
 * Holds a single String value and text pair with plain accessors and no checks, and both fields
 * stay null until set.
 */
package com.elrerel.grid.bean.response;

public class EventTypeItem {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
