/*
 * Carries a list of rows, each with id, placeName, personName and phone strings, and both classes
 * implement Serializable.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class SearchPlace implements Serializable {
    private List<RowsBean> rows;

    /**
     * Returns the held list reference; it is null until setRows runs, and edits through it change
     * this object.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean implements Serializable {
        private String id;
        private String placeName;
        private String personName;
        private String phone;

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

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * phone is kept as a string, so leading zeros or symbols survive as given and no format is
         * checked.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
