/*
 * Holds a page of place rows as a total count and a list of RowsBean entries whose fields are all
 * Strings, including checkFlag and RN. Data passes only through setters and getters. Nothing
 * parses checkDate, gridVisitDate or stationVisitDate, and nothing ties total to the size of rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class SecretPlace {

    /**
     * Defaults to 0 and is set by its own call. The rows list stays null until setRows is called,
     * and getRows returns that same list reference.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested row type with only String fields, so every unset value reads as null. That
     * includes RN and checkFlag, which are kept as text rather than numbers.
     */
    public static class RowsBean {

        private String checkDate;
        private String displayName;
        private String displayName02;
        private String placeAddr;
        private String checkFlag;
        private String oldPlaceName;
        private String placeTypeMax;
        private String isKeyPlace;
        private String placeKeyAttribute;
        private String stationVisitDate;
        private String gridVisitDate;
        private String id;
        private String placeType;
        private String placeName;
        private String auditStatus;
        private String placeCode;
        private String RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Declared to return Object while setAuditStatus takes a String. Callers get the stored
         * String typed as Object and must cast it before using String methods.
         */
        public Object getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        /**
         * oldPlaceName and placeName are independent fields. Setting one never updates the other.
         */
        public String getOldPlaceName() {
            return oldPlaceName;
        }

        public void setOldPlaceName(String oldPlaceName) {
            this.oldPlaceName = oldPlaceName;
        }

        public String getPlaceCode() {
            return placeCode;
        }

        public void setPlaceCode(String placeCode) {
            this.placeCode = placeCode;
        }

        public String getPlaceAddr() {
            return placeAddr;
        }

        public void setPlaceAddr(String placeAddr) {
            this.placeAddr = placeAddr;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public String getGridVisitDate() {
            return gridVisitDate;
        }

        public void setGridVisitDate(String gridVisitDate) {
            this.gridVisitDate = gridVisitDate;
        }

        public String getStationVisitDate() {
            return stationVisitDate;
        }

        public void setStationVisitDate(String stationVisitDate) {
            this.stationVisitDate = stationVisitDate;
        }

        public String getPlaceKeyAttribute() {
            return placeKeyAttribute;
        }

        public void setPlaceKeyAttribute(String placeKeyAttribute) {
            this.placeKeyAttribute = placeKeyAttribute;
        }

        public String getIsKeyPlace() {
            return isKeyPlace;
        }

        public void setIsKeyPlace(String isKeyPlace) {
            this.isKeyPlace = isKeyPlace;
        }

        public String getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(String checkFlag) {
            this.checkFlag = checkFlag;
        }

        /**
         * displayName and displayName02 are separate String fields, each with its own accessors.
         * Nothing copies one into the other or compares them.
         */
        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName02() {
            return displayName02;
        }

        public void setDisplayName02(String displayName02) {
            this.displayName02 = displayName02;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }
        /**
         * Declared after the other members; with no initializer, its position in the class has no
         * effect. It reads null until setSafeType is called.
         */
        private String safeType;

        public String getSafeType() {
            return safeType;
        }

        public void setSafeType(String safeType) {
            this.safeType = safeType;
        }
    }
}
