/*
 * Pairs a department id with two int tallies. OLSUM starts at 0 like any int field, but USERSUM
 * starts at -1, so a reader sees -1 until setUSERSUM runs.
 */
package com.elrerel.grid.bean.response;

public class DepartmentOnlineCount {
    private String DEPARTMENTID;
    private int OLSUM;
    private int USERSUM = -1;

    public String getDEPARTMENTID() {
        return DEPARTMENTID;
    }

    public void setDEPARTMENTID(String DEPARTMENTID) {
        this.DEPARTMENTID = DEPARTMENTID;
    }

    public int getOLSUM() {
        return OLSUM;
    }

    public void setOLSUM(int OLSUM) {
        this.OLSUM = OLSUM;
    }

    public int getUSERSUM() {
        return USERSUM;
    }

    public void setUSERSUM(int USERSUM) {
        this.USERSUM = USERSUM;
    }
}
