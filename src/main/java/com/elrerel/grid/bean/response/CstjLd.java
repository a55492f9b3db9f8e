/*
 * Pairs a value with a count, both strings that stay null until set, so the count must be parsed
 * before any sum.
 */
package com.elrerel.grid.bean.response;

public class CstjLd {
    private String value;
    private String count;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
