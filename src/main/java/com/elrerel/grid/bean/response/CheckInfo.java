/*
 * Carries only a list of rows, with no total, where each row has a name, a typeName, an id, a type
 * and a subType as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CheckInfo {
    /**
     * The sole field, so an instance made with the no-argument constructor returns null from
     * getRows() until setRows is called.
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
        private String typeName;
        private String id;
        /**
         * type, typeName and subType are independent fields, and setting one never updates
         * another.
         */
        private String type;
        private String subType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }
}
