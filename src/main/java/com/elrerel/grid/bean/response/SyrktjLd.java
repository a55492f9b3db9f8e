/*
 * Name/value pair; value is a boxed Integer, so it can be null, and unboxing it to int then throws
 * NullPointerException.
 */
package com.elrerel.grid.bean.response;

public class SyrktjLd {
    private Integer value;
    private String name;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
