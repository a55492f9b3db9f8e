/*
 * Holds three counts as Strings that are set independently: notWrittenCount is not computed as
 * shouldCount minus wroteCount, so the three need not add up, and each one is null until it is
 * set.
 */
package com.elrerel.grid.bean.response;

public class DailyInfo {

    private String shouldCount;
    private String wroteCount;
    private String notWrittenCount;

    public String getShouldCount() {
        return shouldCount;
    }

    public void setShouldCount(String shouldCount) {
        this.shouldCount = shouldCount;
    }

    public String getWroteCount() {
        return wroteCount;
    }

    public void setWroteCount(String wroteCount) {
        this.wroteCount = wroteCount;
    }

    public String getNotWrittenCount() {
        return notWrittenCount;
    }

    public void setNotWrittenCount(String notWrittenCount) {
        this.notWrittenCount = notWrittenCount;
    }
}
