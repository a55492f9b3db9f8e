/*
 * Carries the details of one place: name, address, person in charge, department id, competent
 * units, icard, phone, two type fields, status, id, key attributes, equipment, and y and x values.
 * Every field is a String except the two String lists, and none is parsed or checked here. No
 * constructor is declared, so a new instance has every field null.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class PlaceSummaryParam {
    private String placeName;
    private String placeAddr;
    private String placeChargeperson;
    private String departmentId;
    private String placeCompetentUnits;
    private String placeIcard;
    /**
     * Both lists are stored and returned by reference, so a caller who changes a returned list
     * changes this object.
     */
    private List<String> placeKeyAttribute;
    private List<String> equipment;
    /**
     * placeTypeMax and placeType are separate strings, and no link is kept between them.
     */
    private String placeTypeMax;
    private String placeType;
    private String placePhone;
    private String status;
    private String id;
    /**
     * y and x are Strings with plain accessors, so any numeric use is left to callers.
     */
    private String y;
    private String x;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddr() {
        return placeAddr;
    }

    public void setPlaceAddr(String placeAddr) {
        this.placeAddr = placeAddr;
    }

    public String getPlaceChargeperson() {
        return placeChargeperson;
    }

    public void setPlaceChargeperson(String placeChargeperson) {
        this.placeChargeperson = placeChargeperson;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPlaceCompetentUnits() {
        return placeCompetentUnits;
    }

    public void setPlaceCompetentUnits(String placeCompetentUnits) {
        this.placeCompetentUnits = placeCompetentUnits;
    }

    public String getPlaceIcard() {
        return placeIcard;
    }

    public void setPlaceIcard(String placeIcard) {
        this.placeIcard = placeIcard;
    }

    public List<String> getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    public void setPlaceKeyAttribute(List<String> placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }

    public String getPlaceTypeMax() {
        return placeTypeMax;
    }

    public void setPlaceTypeMax(String placeTypeMax) {
        this.placeTypeMax = placeTypeMax;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlacePhone() {
        return placePhone;
    }

    public void setPlacePhone(String placePhone) {
        this.placePhone = placePhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }
}
