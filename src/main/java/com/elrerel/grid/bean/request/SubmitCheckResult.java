/*
 * Carries the data submitted for a check: descriptive strings, a shape given as a list of points
 * in orbit, and lists of items and files. The element types of those two lists come from
 * ScreenAdd. Every field is set and read through its own accessor with no checks. The class never
 * reads orbitCoorSys when handling orbit, so what the coordinates mean rests on the caller.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

/**
 * Description：提交考核接口
 */
public class SubmitCheckResult {


    /**
     * coorSys : null
     * orbitCoorSys : IMAGE
     * id : c1de04635bf5409ca2475d434b6aa4af
     * lat_long : null
     * address : null
     * orbit : [[51, 193.22], [199, 291.22], [434, 154.22], [290, 18.22], [51, 193.22]]
     * items : [{"id":"60ddedad88d84e3a975352728e946444","isMust":true,"score":"3","scoreStandard":"默认模板","checkbox":[],"description":"附件"}]
     * description : 秀秀秀
     * level : null
     * placeType : null
     * placeSubType : null
     * zglx : 0
     * clcs : 0
     * checkUser : null
     * uploadDate : null
     * checkDate : null
     * placeTypeMin : null
     */

    private String coorSys;
    /**
     * orbitCoorSys is stored separately from coorSys; in the sample it has a value while coorSys
     * is null.
     */
    private String orbitCoorSys;
    private String id;
    /**
     * lat_long is one string, not separate numbers, and nothing here parses it.
     */
    private String lat_long;
    private String address;
    private String description;
    private String level;
    private String placeType;
    private String placeSubType;
    /**
     * zglx and clcs are strings; the sample shows 0, carried as text.
     */
    private String zglx;
    private String clcs;
    /**
     * riskLevel is kept apart from level, and neither is checked against or derived from the
     * other.
     */
    private String riskLevel;
    /**
     * Each inner list is one point. In the sample above the first and last points are equal, which
     * closes the shape, but nothing here requires that or checks that each point has two values.
     */
    private List<List<Double>> orbit;
    /**
     * items and files reuse ScreenAdd's nested ItemsBean and FilesBean types, so changes to those
     * types change what this class carries.
     */
    private List<ScreenAdd.ItemsBean> items;
    private List<ScreenAdd.FilesBean> files;

    public List<ScreenAdd.FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<ScreenAdd.FilesBean> files) {
        this.files = files;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getOrbitCoorSys() {
        return orbitCoorSys;
    }

    public void setOrbitCoorSys(String orbitCoorSys) {
        this.orbitCoorSys = orbitCoorSys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<List<Double>> getOrbit() {
        return orbit;
    }

    public void setOrbit(List<List<Double>> orbit) {
        this.orbit = orbit;
    }

    public List<ScreenAdd.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ScreenAdd.ItemsBean> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceSubType() {
        return placeSubType;
    }

    public void setPlaceSubType(String placeSubType) {
        this.placeSubType = placeSubType;
    }

    public String getZglx() {
        return zglx;
    }

    public void setZglx(String zglx) {
        this.zglx = zglx;
    }

    public String getClcs() {
        return clcs;
    }

    public void setClcs(String clcs) {
        this.clcs = clcs;
    }
}
