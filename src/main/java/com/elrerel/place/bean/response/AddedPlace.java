/*
 * Models one page of added-place results. The total is a count set by whoever fills the bean, and
 * rows holds the RowsBean entries for the page; nothing here computes total from rows or checks
 * that they agree. Each RowsBean mixes place details with the add-audit record (status, submitter,
 * auditor, dates, comment) and ids for the department, the auditing department and the audit
 * record. Every member is a plain field with an unchecked getter and setter.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class AddedPlace {

    /**
     * This is a primitive int, so it reads 0 rather than null when never set, which cannot be told
     * apart from a genuinely empty result.
     */
    private int total;
    /**
     * Stays null until setRows is called, so callers iterating the rows must handle null as well
     * as an empty list.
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

    /**
     * Static nested class, so a row can be instantiated on its own without an enclosing AddedPlace
     * instance.
     */
    public static class RowsBean {

        /**
         * Held as an int here, while LocaleHouse.RowsBean keeps its RN as a String, so values
         * copied between the two need converting.
         */
        private int RN;
        private String id;
        private String placeName;
        private String placeAddr;
        private String placeTypeMax;
        private String placeType;
        /**
         * Typed Object, unlike the List<String> in PlaceSummaryClaim and the String in
         * Locale.RowsBean, so readers must check the runtime type before casting.
         */
        private Object placeKeyAttribute;
        private String departmentId;
        private String addAuditStatus;     //添加审核
        private String addAuditSubmiterId;
        /**
         * These three fields are Object, while the same-named fields in PlaceAddedAudit are
         * String, so copying between the two beans needs an explicit conversion.
         */
        private Object addAuditerId;
        private Object addAuditDate;
        private Object addAuditComment;
        /**
         * Unlike the audit date above, the submit date is typed String, and this class enforces no
         * format on it.
         */
        private String addAuditSubmitDate;
        private String busId;
        private String areaName;
        /**
         * Kept separate from departmentId; nothing here requires the two to match or fills one
         * from the other.
         */
        private String auditDepartmentId;
        private String placeTypeName;
        private String auditId;     //审核记录id 返显使用
        private String safeCheckType;     //消防查验类型

        public String getSafeCheckType() {
            return safeCheckType;
        }

        public void setSafeCheckType(String safeCheckType) {
            this.safeCheckType = safeCheckType;
        }

        public String getAuditId() {
            return auditId;
        }

        public void setAuditId(String auditId) {
            this.auditId = auditId;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public Object getPlaceKeyAttribute() {
            return placeKeyAttribute;
        }

        public void setPlaceKeyAttribute(Object placeKeyAttribute) {
            this.placeKeyAttribute = placeKeyAttribute;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getAddAuditStatus() {
            return addAuditStatus;
        }

        public void setAddAuditStatus(String addAuditStatus) {
            this.addAuditStatus = addAuditStatus;
        }

        public String getAddAuditSubmiterId() {
            return addAuditSubmiterId;
        }

        public void setAddAuditSubmiterId(String addAuditSubmiterId) {
            this.addAuditSubmiterId = addAuditSubmiterId;
        }

        public Object getAddAuditerId() {
            return addAuditerId;
        }

        public void setAddAuditerId(Object addAuditerId) {
            this.addAuditerId = addAuditerId;
        }

        public Object getAddAuditDate() {
            return addAuditDate;
        }

        public void setAddAuditDate(Object addAuditDate) {
            this.addAuditDate = addAuditDate;
        }

        public Object getAddAuditComment() {
            return addAuditComment;
        }

        public void setAddAuditComment(Object addAuditComment) {
            this.addAuditComment = addAuditComment;
        }

        public String getAddAuditSubmitDate() {
            return addAuditSubmitDate;
        }

        public void setAddAuditSubmitDate(String addAuditSubmitDate) {
            this.addAuditSubmitDate = addAuditSubmitDate;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAuditDepartmentId() {
            return auditDepartmentId;
        }

        public void setAuditDepartmentId(String auditDepartmentId) {
            this.auditDepartmentId = auditDepartmentId;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
