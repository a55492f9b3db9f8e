/*
 * Holds a list of rows, each a flat record of five String fields, with plain getters and setters
 * and no logic. Evaluate and its nested Row both implement Serializable, so an Evaluate can be
 * serialized as a whole when its list implementation is also serializable.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class Evaluate implements Serializable {
    /**
     * Null until setRows is called, and getRows returns the same list reference, so any change
     * made through that list shows up here.
     */
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public static class Row implements Serializable {
        private String no;
        private String startDate;
        private String description;
        private String gridName;
        private String id;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
