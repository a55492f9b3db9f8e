/*
 * Pairs a mileage value with an online time, both held as unparsed strings, so any number or
 * duration handling is left to callers.
 */
package com.elrerel.grid.bean.response;

public class MileageTime {

    private String mileage;
    private String onlineTime;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }
}
