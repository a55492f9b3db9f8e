/*
 * A single text/value string pair with plain accessors; despite the class name it holds no list,
 * and both fields start null.
 */
package com.elrerel.grid.bean.response;

public class PersonTypeList {
    private String text;
    private String value;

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
