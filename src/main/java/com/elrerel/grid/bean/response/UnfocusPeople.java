/*
 * Wraps a list of rows, one per person record. Each row holds audit status, reason, cancellation
 * and audit dates, creating and updating users, audit comment, name, focus type, grid name, RAddr,
 * several identifiers and a person type, all as strings. Both the wrapper and RowsBean implement
 * Serializable, and every field is a String or a list of RowsBean. A populated instance can
 * therefore go through Java serialization as long as the list object itself is serializable. No
 * member computes or checks a value.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class UnfocusPeople implements Serializable {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Must stay Serializable, because the outer class holds these rows and Java serialization
     * throws NotSerializableException when it reaches an element that is not.
     */
    public static class RowsBean implements Serializable {
        private String auditStatus;
        private String reason;
        /**
         * Dates here are plain text: nothing parses them, so an empty or malformed value is stored
         * and returned as given.
         */
        private String cancelDate;
        private String createUser;
        private String auditDate;
        private String updateUser;
        private String auditComment;
        private String name;
        private String focusType;
        private String gridName;
        /**
         * RAddr and PId begin with two capitals and bId with a lowercase b, and their accessors
         * keep that spelling (getRAddr, getPId, getbId). Renaming them toward the usual camel case
         * changes the names that any name-based binding has to match.
         */
        private String RAddr;
        /**
         * id, PId, busId and bId are four separate identifier fields; none is derived from
         * another, so each must be set on its own.
         */
        private String id;
        private String PId;
        private String busId;
        private String personType;
        private String bId;

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCancelDate() {
            return cancelDate;
        }

        public void setCancelDate(String cancelDate) {
            this.cancelDate = cancelDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getAuditDate() {
            return auditDate;
        }

        public void setAuditDate(String auditDate) {
            this.auditDate = auditDate;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getAuditComment() {
            return auditComment;
        }

        public void setAuditComment(String auditComment) {
            this.auditComment = auditComment;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFocusType() {
            return focusType;
        }

        public void setFocusType(String focusType) {
            this.focusType = focusType;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getRAddr() {
            return RAddr;
        }

        public void setRAddr(String RAddr) {
            this.RAddr = RAddr;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPId() {
            return PId;
        }

        public void setPId(String PId) {
            this.PId = PId;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getPersonType() {
            return personType;
        }

        public void setPersonType(String personType) {
            this.personType = personType;
        }

        public String getbId() {
            return bId;
        }

        public void setbId(String bId) {
            this.bId = bId;
        }
    }
}
