/*
 * Holds one page of claimable places: a count kept as a String and a list of RowsBean rows, each
 * giving an id, a name, an address and two type names. Both classes implement Serializable, so a
 * whole page can go through Java serialization as long as every field stays serializable.
 */
package com.elrerel.place.bean.response;

import java.io.Serializable;
import java.util.List;

public class PlaceClaim implements Serializable {
    /**
     * Kept as text, not a number, so callers that need arithmetic must parse it and handle a null
     * or non-numeric value.
     */
    private String total;
    /**
     * Null until setRows is called; nothing here substitutes an empty list.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Must stay Serializable too, or serializing the enclosing PlaceClaim fails at its rows list.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String placeName;
        private String placeAddr;
        private String placeTypeMaxName;
        private String placeTypeName;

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

        public String getPlaceTypeMaxName() {
            return placeTypeMaxName;
        }

        public void setPlaceTypeMaxName(String placeTypeMaxName) {
            this.placeTypeMaxName = placeTypeMaxName;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }
    }
}
