/*
 * Carries a list of rows, each holding an id, an address, latitude and longitude, a department id
 * and name, and two more strings, csys and cun. The class only stores and returns these values
 * without parsing them.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class QueryAddress {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String csys;
        /**
         * Coordinates are strings, so numeric use needs Double.parseDouble, which throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String latitude;
        private String longitude;
        private String address;
        private String id;
        /**
         * deptId and deptName are set independently; nothing keeps them consistent with each
         * other.
         */
        private String deptId;
        private String deptName;
        private String cun;

        public String getCsys() {
            return csys;
        }

        public void setCsys(String csys) {
            this.csys = csys;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getCun() {
            return cun;
        }

        public void setCun(String cun) {
            this.cun = cun;
        }
    }
}
