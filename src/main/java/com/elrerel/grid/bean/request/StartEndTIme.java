/*
 * Carries a begin and an end time as two strings; no parsing or ordering check happens here, so an
 * end before the begin is stored as given.
 */
package com.elrerel.grid.bean.request;

public class StartEndTIme {
    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
