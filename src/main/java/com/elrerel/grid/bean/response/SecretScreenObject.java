/*
 * Holds a page of place rows as a total count and a list of RowsBean entries, with plain accessors
 * and no logic. Its row type has the same eighteen field names as the rows in SecretPlace. Here,
 * though, checkFlag and RN are ints, so unset values read 0 rather than null. Each row implements
 * Serializable, while the outer page object does not.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class SecretScreenObject {

    /**
     * Not checked against rows.size(). The two are set by separate calls and can differ.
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
     * Implementing Serializable lets a row be written with Java object serialization on its own.
     * Every field is a String or an int, so no field type stops that.
     */
    public static class RowsBean implements Serializable{

        private String id;
        /**
         * auditStatus has a String getter and setter in this class, so reading it needs no cast.
         */
        private String auditStatus;
        private String placeName;
        private String oldPlaceName;
        private String placeCode;
        private String placeAddr;
        private String placeType;
        private String placeTypeMax;
        private String gridVisitDate;
        private String stationVisitDate;
        private String placeKeyAttribute;
        private String isKeyPlace;
        /**
         * An int, so a flag that was never set cannot be told apart from an explicit 0.
         */
        private int checkFlag;
        private String displayName;
        private String displayName02;
        private String checkDate;
        /**
         * An int that reads 0 when never set. Its accessors getRN and setRN keep the upper-case
         * property name RN under JavaBeans introspection.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuditStatus() {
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

        public int getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(int checkFlag) {
            this.checkFlag = checkFlag;
        }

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

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }


        /**
         * Declared after the accessors above; with no initializer, that position changes nothing.
         * It reads null until setSafeType runs.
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
