/*
 * Flat record of five String fields for one grid, with plain accessors and no logic.
 */
package com.elrerel.grid.bean.response;

public class GridInfo {
    private String fullName;
    private String coorSys;
    /**
     * latitude and longitude are text, not numbers, so callers must parse them, and nothing here
     * checks range or format, which means a latitude of "200" or "north" is stored as is.
     */
    private String latitude;
    private String longitude;
    private String gridId;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGridId() {
        return gridId;
    }

    public void setGridId(String gridId) {
        this.gridId = gridId;
    }
}
