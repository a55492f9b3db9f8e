/*
 * Wraps a list of RowsBean records, each holding name, RAddr and id as Strings, with plain getters
 * and setters and no total field.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HuZu {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String name;
        /**
         * The accessors are getRAddr and setRAddr, matching the field name as written.
         */
        private String RAddr;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}
