/*
 * Holds a single code string, null until setCode is called.
 */
package com.elrerel.grid.bean.response;

public class Department {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
