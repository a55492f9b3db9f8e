/*
 * Bundles the data for one add request. It holds content, current address and coordinate text, a
 * visit address and coordinate text, type fields, an orbit list, three coordinate-system strings,
 * an illegal value, items and files. Items and files reuse outside types, ItemsBeanX and the
 * library's FilesBean, so their shape is defined there. No constructor is declared, so all fields
 * start null, and lists are stored and returned as the same reference.
 */
package com.elrerel.grid.bean.request;

import com.elrerel.grid.bean.response.ItemsBeanX;
import com.github.library.FileDeal.FilesBean;
import java.util.List;

public class PeopleAdd {
    private String content;
    private String curAddress;
    /**
     * lat_long and v_lat_long are separate strings, each kept whole as one value; nothing here
     * splits or parses them.
     */
    private String lat_long;
    private String estimate;
    private String memo;
    /**
     * The accessors getPId, getPType, getVAddress and getVType keep the capitalised field names
     * unchanged after the prefix.
     */
    private String PId;
    private String PType;
    private String VAddress;
    private String VType;
    private String PTypeIds;
    /**
     * A raw List, so element types go unchecked. ScreenAdd, by contrast, types its orbit as a list
     * of Double lists.
     */
    private List orbit;
    /**
     * coorSys, visitCoorSys and orbitCoorSys are three independent strings, so changing one does
     * not change the others.
     */
    private String coorSys;
    private String visitCoorSys;
    private String orbitCoorSys;
    /**
     * illegal is a String here, whereas ScreenAdd.ItemsBean keeps its illegal as a boolean.
     */
    private String illegal;
    private String v_lat_long;
    private List<ItemsBeanX> items;
    /**
     * FilesBean here is the imported library type, not ScreenAdd.FilesBean, so the two cannot be
     * swapped for each other.
     */
    private List<FilesBean> files;

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCurAddress() {
        return curAddress;
    }

    public void setCurAddress(String curAddress) {
        this.curAddress = curAddress;
    }

    public String getLat_long() {
        return lat_long;
    }

    public void setLat_long(String lat_long) {
        this.lat_long = lat_long;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getPType() {
        return PType;
    }

    public void setPType(String PType) {
        this.PType = PType;
    }

    public String getVAddress() {
        return VAddress;
    }

    public void setVAddress(String VAddress) {
        this.VAddress = VAddress;
    }

    public String getVType() {
        return VType;
    }

    public void setVType(String VType) {
        this.VType = VType;
    }

    public String getPTypeIds() {
        return PTypeIds;
    }

    public void setPTypeIds(String PTypeIds) {
        this.PTypeIds = PTypeIds;
    }

    public List getOrbit() {
        return orbit;
    }

    public void setOrbit(List orbit) {
        this.orbit = orbit;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getVisitCoorSys() {
        return visitCoorSys;
    }

    public void setVisitCoorSys(String visitCoorSys) {
        this.visitCoorSys = visitCoorSys;
    }

    public String getOrbitCoorSys() {
        return orbitCoorSys;
    }

    public void setOrbitCoorSys(String orbitCoorSys) {
        this.orbitCoorSys = orbitCoorSys;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public String getV_lat_long() {
        return v_lat_long;
    }

    public void setV_lat_long(String v_lat_long) {
        this.v_lat_long = v_lat_long;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    /**
     * Declares no fields or methods.
     */
    public static class OrbitBean {
    }
}
