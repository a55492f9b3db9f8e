/*
 * Page of place rows: total as a string, and rows as a list of RowsBean, each a flat set of string
 * fields with getters and setters. Nothing is computed here. The list is stored and returned as
 * given, so it is null until set, and total is never checked against rows.size().
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class DeletedPlace {
    /**
     * A string, not a number: parse it before arithmetic, and expect null when it was never set.
     */
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows can be created without an enclosing DeletedPlace.
     */
    public static class RowsBean {
        private String placeName;
        private String placeTypeName;
        private String areaName;
        private String placeAddr;
        /**
         * Status and type fields are raw strings; no meaning is given to their values here.
         */
        private String auditStatus;
        private String id;
        private String safetyCheckType;
        private String placeTypeMax;
        private String placeType;

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getPlaceAddr() {
            return placeAddr;
        }

        public void setPlaceAddr(String placeAddr) {
            this.placeAddr = placeAddr;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSafetyCheckType() {
            return safetyCheckType;
        }

        public void setSafetyCheckType(String safetyCheckType) {
            this.safetyCheckType = safetyCheckType;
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
    }
}
