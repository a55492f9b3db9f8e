/*
 * Holds a list result: a count in total and the records themselves in rows. Each row is a RowsBean
 * describing one place by its names, code, address, types, visit and check dates, and display
 * fields. Nothing links the two, so total is not computed from rows and can differ from
 * rows.size(). All accessors store and return values as given, with no checks.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class SecretScreen {

    /**
     * An int, so it starts at 0 and cannot be null; a zero here does not by itself mean that rows
     * is empty or null.
     */
    private int total;
    /**
     * Null until setRows is called; the getter returns the held list itself, so changes made
     * through it alter this object.
     */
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

    public static class RowsBean {

        private String id;
        /**
         * Declared as Object, so it can hold a value of any type, such as a number, a string or a
         * nested value; callers must check its type before casting.
         */
        private Object auditStatus;
        private String placeName;
        /**
         * oldPlaceName is kept beside placeName, but this class neither compares them nor keeps
         * them in step.
         */
        private String oldPlaceName;
        private String placeCode;
        private String placeAddr;
        private String placeType;
        /**
         * gridVisitDate, stationVisitDate and checkDate are text, unchecked for format or order.
         */
        private String gridVisitDate;
        private String stationVisitDate;
        private String checkUserName;
        private String checkDate;
        /**
         * placeTypeMax is a separate string from placeType, and nothing here derives one from the
         * other.
         */
        private String placeTypeMax;
        private String safeType;
        /**
         * isKeyPlace is a String, not a boolean, so its value is whatever text was supplied.
         */
        private String isKeyPlace;
        private String placeKeyAttribute;
        private String displayName;
        private String num;
        /**
         * RN is an int, so it defaults to 0 when never set; its accessors are getRN and setRN.
         */
        private int RN;

        public String getCheckUserName() {
            return checkUserName;
        }

        public void setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(Object auditStatus) {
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

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }


        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }

        public String getSafeType() {
            return safeType;
        }

        public void setSafeType(String safeType) {
            this.safeType = safeType;
        }
    }
}
