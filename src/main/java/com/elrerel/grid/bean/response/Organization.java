/*
 * Wraps a list of RowsBean records and, unlike most wrappers beside it, has no total field; each
 * row holds six String fields that are set and read back unchanged.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Organization {
    /**
     * Null until setRows is called, so code that loops over getRows needs a null check first.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String name;
        private String gridding;
        private String orgType;
        private String uscc;
        private String logo;
        /**
         * All six row fields, id included, are Strings; this class does not enforce unique ids, so
         * duplicate rows are kept as given.
         */
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGridding() {
            return gridding;
        }

        public void setGridding(String gridding) {
            this.gridding = gridding;
        }

        public String getOrgType() {
            return orgType;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
