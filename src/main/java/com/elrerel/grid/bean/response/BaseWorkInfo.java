/*
 * Carries seven work figures: counts of events, delayed events, places and key persons plus two
 * rates, all held as Strings with one getter and one setter each. Nothing converts or checks them,
 * so a reader that needs numbers must parse the text itself and must handle null for any field
 * that was never set.
 */
package com.elrerel.grid.bean.response;

public class BaseWorkInfo {
    private String eventCount;
    private String dealingEventCount;
    private String delayEventCount;
    /**
     * The rates are kept as text like the counts, so no precision, scale or format is fixed here;
     * each value comes back exactly as its producer wrote it.
     */
    private String eventTransferRate;
    private String dangerIssuePlaceCount;
    private String keyPersonCount;
    private String keyPersonVisitRate;

    public String getEventCount() {
        return eventCount;
    }

    public void setEventCount(String eventCount) {
        this.eventCount = eventCount;
    }

    public String getDealingEventCount() {
        return dealingEventCount;
    }

    public void setDealingEventCount(String dealingEventCount) {
        this.dealingEventCount = dealingEventCount;
    }

    public String getDelayEventCount() {
        return delayEventCount;
    }

    public void setDelayEventCount(String delayEventCount) {
        this.delayEventCount = delayEventCount;
    }

    public String getEventTransferRate() {
        return eventTransferRate;
    }

    public void setEventTransferRate(String eventTransferRate) {
        this.eventTransferRate = eventTransferRate;
    }

    public String getDangerIssuePlaceCount() {
        return dangerIssuePlaceCount;
    }

    public void setDangerIssuePlaceCount(String dangerIssuePlaceCount) {
        this.dangerIssuePlaceCount = dangerIssuePlaceCount;
    }

    public String getKeyPersonCount() {
        return keyPersonCount;
    }

    public void setKeyPersonCount(String keyPersonCount) {
        this.keyPersonCount = keyPersonCount;
    }

    public String getKeyPersonVisitRate() {
        return keyPersonVisitRate;
    }

    public void setKeyPersonVisitRate(String keyPersonVisitRate) {
        this.keyPersonVisitRate = keyPersonVisitRate;
    }
}
