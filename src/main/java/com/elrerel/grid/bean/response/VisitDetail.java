/*
 * Holds the full record of one visit: personal details, content, several coordinate strings with
 * their coordinate-system labels, attached files, events, items and an orbit list. It implements
 * Serializable, so at write time every value it references must be serializable too. The nested
 * Event class implements it for that reason. Each field has a plain getter and setter, with no
 * checks or conversion.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;
import java.io.Serializable;
import com.github.library.FileDeal.FilesBean;
import java.util.List;

/**
 * Serialization walks the lists of files, events, items and orbit, so a non-serializable element
 * there makes writing this object throw.
 */
public class VisitDetail implements Serializable {
    private String name;
    private String cardNum;
    private String phone;
    private String content;
    private String VAddress;
    private String lat_long;
    /**
     * Uses the library's FileDeal.FilesBean, not one of the FilesBean classes nested in the other
     * response types, so those entries cannot be put in this list.
     */
    private List<FilesBean> files;
    private String VType;
    private String estimate;
    private String memo;
    /**
     * A second coordinate string kept beside lat_long. The class stores both separately and never
     * copies one into the other.
     */
    private String v_lat_long;
    private String createUserId;
    private List<Event> events;
    private List<ItemsBeanX> items;
    private String coorSys;
    private String visitCoorSys;
    private String curAddress;
    /**
     * PId, PType and PTypeIds use the same names as fields in VisitPeople.RowsBean and
     * WalkSearch.RowsBean, so values can be copied across by name.
     */
    private String PId;
    private String PType;
    private String PTypeIds;
    /**
     * A raw List: its elements come back as Object and nothing checks their type when the list is
     * stored.
     */
    private List orbit;
    private String orbitCoorSys;
    private String visitUser;
    private String visitDate;
    private String illegal;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVAddress() {
        return VAddress;
    }

    public void setVAddress(String VAddress) {
        this.VAddress = VAddress;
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

    public String getVType() {
        return VType;
    }

    public void setVType(String VType) {
        this.VType = VType;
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

    public String getV_lat_long() {
        return v_lat_long;
    }

    public void setV_lat_long(String v_lat_long) {
        this.v_lat_long = v_lat_long;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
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

    public String getCurAddress() {
        return curAddress;
    }

    public void setCurAddress(String curAddress) {
        this.curAddress = curAddress;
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

    public String getPTypeIds() {
        return PTypeIds;
    }

    public void setPTypeIds(String PTypeIds) {
        this.PTypeIds = PTypeIds;
    }

    /**
     * Returns the raw list, so callers must cast each element themselves.
     */
    public List getOrbit() {
        return orbit;
    }

    public void setOrbit(List orbit) {
        this.orbit = orbit;
    }

    public String getOrbitCoorSys() {
        return orbitCoorSys;
    }

    public void setOrbitCoorSys(String orbitCoorSys) {
        this.orbitCoorSys = orbitCoorSys;
    }

    public String getVisitUser() {
        return visitUser;
    }

    public void setVisitUser(String visitUser) {
        this.visitUser = visitUser;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Implements Serializable so the events list does not stop the enclosing object from being
     * serialized.
     */
    public static class Event implements Serializable {
        private String num;
        private String id;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
