/*
 * Mutable holder for nineteen values, each read and written only through its own getter and
 * setter, with no other logic between them. Every field starts as null, so a getter called before
 * its setter returns null. Setters store the passed reference as is. Lists given to setItems,
 * setOrbit or setFiles therefore stay shared with the caller, and later edits to them show through
 * the getters. Besides the single lat_long string, it holds orbit as nested lists of doubles and
 * two coordinate-system strings, coorSys and orbitCoorSys; nothing here links or checks these
 * against each other.
 */
package com.elrerel.grid.bean.request;

import com.elrerel.grid.bean.response.ItemsBeanX;
import com.github.library.FileDeal.FilesBean;
import java.util.List;

public class SecretScreenAdd {
    /**
     * status, level, flag and the type fields are plain strings with no accepted set of values
     * enforced here, so any check belongs to the code that sets or reads them.
     */
    private String status;
    private String address;
    private String checkPlace;
    /**
     * Kept beside checkPlace as a separate string; neither setter touches the other, so changing
     * one leaves the other as it was.
     */
    private String checkPlaceId;
    private String clcs;
    private String coorSys;
    private String orbitCoorSys;
    private String description;
    /**
     * The element type is the nested ItemsBean of the response class ItemsBeanX, so what this list
     * holds follows any change to that class.
     */
    private List<ItemsBeanX.ItemsBean> items;
    private String zglx;
    private String type1;
    private String typeId;
    private String level;
    private String placeType;
    private String flag;
    private String id;
    /**
     * Each inner list is stored as given; no size or range check is made, so an inner list with a
     * missing or extra number is kept unchanged.
     */
    private List<List<Double>> orbit;
    /**
     * The underscore carries into getLat_long and setLat_long, so JavaBeans naming derives the
     * property name lat_long from them.
     */
    private String lat_long;
    /**
     * FilesBean is the nested type from com.github.library.FileDeal, not a class of this package.
     */
    private List<FilesBean> files;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public void setCheckPlace(String checkPlace) {
        this.checkPlace = checkPlace;
    }

    public String getCheckPlaceId() {
        return checkPlaceId;
    }

    public void setCheckPlaceId(String checkPlaceId) {
        this.checkPlaceId = checkPlaceId;
    }

    public String getClcs() {
        return clcs;
    }

    public void setClcs(String clcs) {
        this.clcs = clcs;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ItemsBeanX.ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX.ItemsBean> items) {
        this.items = items;
    }

    public String getZglx() {
        return zglx;
    }

    public void setZglx(String zglx) {
        this.zglx = zglx;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<List<Double>> getOrbit() {
        return orbit;
    }

    public void setOrbit(List<List<Double>> orbit) {
        this.orbit = orbit;
    }

    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }
}
