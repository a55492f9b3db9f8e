/*
 * Holds three String values behind plain getters and setters; all start null and none is parsed or
 * checked, so any format handling falls to the caller.
 */
package com.elrerel.grid.bean.response;

public class Xntj4appLd {

    private String zbsj;
    private String bjsj;
    private String bjl;

    public String getZbsj() {
        return zbsj;
    }

    public void setZbsj(String zbsj) {
        this.zbsj = zbsj;
    }

    public String getBjsj() {
        return bjsj;
    }

    public void setBjsj(String bjsj) {
        this.bjsj = bjsj;
    }

    public String getBjl() {
        return bjl;
    }

    public void setBjl(String bjl) {
        this.bjl = bjl;
    }
}
