/*
 * Holds four int counts with plain getters and setters and no logic; each defaults to 0, so an
 * unset count reads the same as a real zero.
 */
package com.elrerel.grid.bean.response;

public class Statistics {

    /**
     * total is not computed from the three counts below, and nothing checks that they add up; each
     * must be set on its own.
     */
    private int total;
    private int familyPersonCount;
    private int flowPersonCount;
    private int foreignPersonCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getFamilyPersonCount() {
        return familyPersonCount;
    }

    public void setFamilyPersonCount(int familyPersonCount) {
        this.familyPersonCount = familyPersonCount;
    }

    public int getFlowPersonCount() {
        return flowPersonCount;
    }

    public void setFlowPersonCount(int flowPersonCount) {
        this.flowPersonCount = flowPersonCount;
    }

    public int getForeignPersonCount() {
        return foreignPersonCount;
    }

    public void setForeignPersonCount(int foreignPersonCount) {
        this.foreignPersonCount = foreignPersonCount;
    }
}
