/*
 * Plain string record for one organization and its place, with a getter and setter per field and
 * no logic. Every field, including longitude and dimensionality, stays a raw string that is null
 * until set, so callers must parse and null-check before any numeric use.
 */
package com.elrerel.place.bean.response;

public class CheckedOrgization {
    private String firmName;
    private String firmAddress;
    private String gId;
    private String longitude;
    private String dimensionality;
    private String departmentId;
    private String gridding;
    private String id;
    private String placeAddr;
    private String placeName;
    /**
     * Kept separately from placeName; setting one never changes the other.
     */
    private String oldPlaceName;

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getFirmAddress() {
        return firmAddress;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    /**
     * The accessors keep the field's lowercase g, as getgId and setgId.
     */
    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDimensionality() {
        return dimensionality;
    }

    public void setDimensionality(String dimensionality) {
        this.dimensionality = dimensionality;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getGridding() {
        return gridding;
    }

    public void setGridding(String gridding) {
        this.gridding = gridding;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getOldPlaceName() {
        return oldPlaceName;
    }

    public void setOldPlaceName(String oldPlaceName) {
        this.oldPlaceName = oldPlaceName;
    }
}
