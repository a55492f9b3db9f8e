/*
 * Holds nine figures about places, checks, dangers and events, each stored as a String with a
 * plain getter and setter. Nothing here computes one field from another or checks them against
 * each other, so every value arrives already formed, and a field that was never set reads as null.
 */
package com.elrerel.grid.bean.response;

public class ByProduce {
    private String noCheckPlace;
    private String checkedPlace;
    /**
     * checkedPlaceRate is stored independently of checkedPlace and noCheckPlace; the bean does not
     * derive it, so if those counts change, the caller must update the rate too, and whether it is
     * a fraction or a percentage is not fixed here.
     */
    private String checkedPlaceRate;
    private String produceDangerOccursPlace;
    private String produceDangerOccursItem;
    private String produceEvent;
    private String produceDealingEvent;
    private String produceDelayDealingEvent;
    private String keyWordWarningEvent;

    public String getNoCheckPlace() {
        return noCheckPlace;
    }

    public void setNoCheckPlace(String noCheckPlace) {
        this.noCheckPlace = noCheckPlace;
    }

    public String getCheckedPlace() {
        return checkedPlace;
    }

    public void setCheckedPlace(String checkedPlace) {
        this.checkedPlace = checkedPlace;
    }

    public String getCheckedPlaceRate() {
        return checkedPlaceRate;
    }

    public void setCheckedPlaceRate(String checkedPlaceRate) {
        this.checkedPlaceRate = checkedPlaceRate;
    }

    public String getProduceDangerOccursPlace() {
        return produceDangerOccursPlace;
    }

    public void setProduceDangerOccursPlace(String produceDangerOccursPlace) {
        this.produceDangerOccursPlace = produceDangerOccursPlace;
    }

    public String getProduceDangerOccursItem() {
        return produceDangerOccursItem;
    }

    public void setProduceDangerOccursItem(String produceDangerOccursItem) {
        this.produceDangerOccursItem = produceDangerOccursItem;
    }

    public String getProduceEvent() {
        return produceEvent;
    }

    public void setProduceEvent(String produceEvent) {
        this.produceEvent = produceEvent;
    }

    public String getProduceDealingEvent() {
        return produceDealingEvent;
    }

    public void setProduceDealingEvent(String produceDealingEvent) {
        this.produceDealingEvent = produceDealingEvent;
    }

    public String getProduceDelayDealingEvent() {
        return produceDelayDealingEvent;
    }

    public void setProduceDelayDealingEvent(String produceDelayDealingEvent) {
        this.produceDelayDealingEvent = produceDelayDealingEvent;
    }

    public String getKeyWordWarningEvent() {
        return keyWordWarningEvent;
    }

    public void setKeyWordWarningEvent(String keyWordWarningEvent) {
        this.keyWordWarningEvent = keyWordWarningEvent;
    }
}
