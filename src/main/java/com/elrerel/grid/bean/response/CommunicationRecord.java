/*
 * Holds a list of call rows, with no total count, where each row has a type, a callState, a phone,
 * a connectDate, a disPlayName and a userName as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CommunicationRecord {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String type;
        /**
         * callState and type are free strings, and no set of allowed values is enforced.
         */
        private String callState;
        private String phone;
        /**
         * connectDate stays a String, so callers must parse it before doing any date arithmetic.
         */
        private String connectDate;
        /**
         * The property is spelled disPlayName, so its accessors are getDisPlayName and
         * setDisPlayName, and bean-style binding looks for that exact casing rather than
         * displayName.
         */
        private String disPlayName;
        private String userName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCallState() {
            return callState;
        }

        public void setCallState(String callState) {
            this.callState = callState;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getConnectDate() {
            return connectDate;
        }

        public void setConnectDate(String connectDate) {
            this.connectDate = connectDate;
        }

        public String getDisPlayName() {
            return disPlayName;
        }

        public void setDisPlayName(String disPlayName) {
            this.disPlayName = disPlayName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
