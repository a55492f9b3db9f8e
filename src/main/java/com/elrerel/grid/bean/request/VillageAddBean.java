/*
 * Mutable holder for fifteen values, each with its own getter and setter and no other logic. Most
 * values are strings. personIds holds rows of the response type VillageFamily.RowsBean, orbit
 * holds nested lists of doubles, and files holds strings. Setters keep the caller's references, so
 * lists stay shared with whoever passed them. Every field reads null until it is set.
 */
package com.elrerel.grid.bean.request;

import com.elrerel.grid.bean.response.VillageFamily;
import java.util.List;

public class VillageAddBean {
    private String type;
    private String typeMax;
    private String grade;
    /**
     * A free string; no set of values is enforced here, so what each value means is left to the
     * code that reads it.
     */
    private String addOrMinus;
    private String description;
    private String illegal;
    private String categoryLevel;
    /**
     * familyId and familyName are stored separately, and neither setter updates the other.
     */
    private String familyId;
    private String familyName;
    private String coorSys;
    /**
     * Despite the name, the elements are whole VillageFamily.RowsBean objects, not id strings, so
     * callers pass full rows.
     */
    private List<VillageFamily.RowsBean> personIds;
    private String lat_long;
    private String address;
    /**
     * Inner lists are stored as given, with no size or range check.
     */
    private List<List<Double>> orbit;
    private List<String> files;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeMax() {
        return typeMax;
    }

    public void setTypeMax(String typeMax) {
        this.typeMax = typeMax;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAddOrMinus() {
        return addOrMinus;
    }

    public void setAddOrMinus(String addOrMinus) {
        this.addOrMinus = addOrMinus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public List<VillageFamily.RowsBean> getPersonIds() {
        return personIds;
    }

    public void setPersonIds(List<VillageFamily.RowsBean> personIds) {
        this.personIds = personIds;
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

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
