/*
 * Holds six regional totals (grids, registered, flow, key and service persons, and places) as
 * Strings, each with one getter and one setter. Nothing parses or sums them, so a reader converts
 * the text itself and sees null for any field left unset.
 */
package com.elrerel.grid.bean.response;

public class ByRegion {
    private String gridCount;
    private String registeredPersonCount;
    private String flowPersonCount;
    /**
     * This field shares its name and type with the one in BaseWorkInfo, but the two classes are
     * unrelated, so a value moves between them only if a caller copies it.
     */
    private String keyPersonCount;
    private String servicePersonCount;
    private String placeCount;

    public String getGridCount() {
        return gridCount;
    }

    public void setGridCount(String gridCount) {
        this.gridCount = gridCount;
    }

    public String getRegisteredPersonCount() {
        return registeredPersonCount;
    }

    public void setRegisteredPersonCount(String registeredPersonCount) {
        this.registeredPersonCount = registeredPersonCount;
    }

    public String getFlowPersonCount() {
        return flowPersonCount;
    }

    public void setFlowPersonCount(String flowPersonCount) {
        this.flowPersonCount = flowPersonCount;
    }

    public String getKeyPersonCount() {
        return keyPersonCount;
    }

    public void setKeyPersonCount(String keyPersonCount) {
        this.keyPersonCount = keyPersonCount;
    }

    public String getServicePersonCount() {
        return servicePersonCount;
    }

    public void setServicePersonCount(String servicePersonCount) {
        this.servicePersonCount = servicePersonCount;
    }

    public String getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(String placeCount) {
        this.placeCount = placeCount;
    }
}
