/*
 * Holds two Strings, month and sjzs, with plain getters and setters; neither is parsed or checked,
 * and both start null.
 */
package com.elrerel.grid.bean.response;

public class SjaytjLd {
    private String month;
    private  String sjzs;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSjzs() {
        return sjzs;
    }

    public void setSjzs(String sjzs) {
        this.sjzs = sjzs;
    }
}
