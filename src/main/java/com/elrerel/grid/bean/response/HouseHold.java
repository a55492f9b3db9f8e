/*
 * Wraps a list of RowsBean records, each holding six String fields, with plain accessors. No value
 * is checked or derived.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HouseHold {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String hostAddress;
        private String hostName;
        /**
         * personCount is text, so callers must parse it. A value such as "3" is returned exactly
         * as set and is never recomputed from other data.
         */
        private String personCount;
        private String createDate;
        private String id;
        private String createUser;

        /**
         * The createUser accessors come first in the class even though the field is declared last.
         * The order of the accessors has no effect on behaviour.
         */
        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getHostAddress() {
            return hostAddress;
        }

        public void setHostAddress(String hostAddress) {
            this.hostAddress = hostAddress;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getPersonCount() {
            return personCount;
        }

        public void setPersonCount(String personCount) {
            this.personCount = personCount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
