/*
 * A flat record with department fields, two boolean flags and several String fields, each with
 * plain accessors.
 */
package com.elrerel.grid.bean.response;

public class Wmcx {
    private String departmentName;
    /**
     * A primitive boolean, so it is false when never set, while the String fields are null. Its
     * getter is isRoot, not getRoot.
     */
    private boolean root;
    /**
     * Also defaults to false and is read through isPenetrate.
     */
    private boolean penetrate;
    private String departmentId;
    private String DLevel;
    /**
     * gzry, visit and event are stored as Strings. If they hold counts, they must be parsed before
     * any arithmetic.
     */
    private String gzry;
    private String visit;
    private String userId;
    private String event;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isPenetrate() {
        return penetrate;
    }

    public void setPenetrate(boolean penetrate) {
        this.penetrate = penetrate;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDLevel() {
        return DLevel;
    }

    public void setDLevel(String DLevel) {
        this.DLevel = DLevel;
    }

    public String getGzry() {
        return gzry;
    }

    public void setGzry(String gzry) {
        this.gzry = gzry;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
