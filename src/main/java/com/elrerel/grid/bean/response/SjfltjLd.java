/*
 * Name/count pair with no logic; count is text, so a caller summing or sorting counts must parse
 * it first.
 */
package com.elrerel.grid.bean.response;

public class SjfltjLd {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
