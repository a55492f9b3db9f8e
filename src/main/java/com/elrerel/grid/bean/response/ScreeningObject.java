/*
 * Carries a string total and a list of rows, each describing a place by id, current and old names,
 * a type code and name, a placeTypeMax value and a key attribute, all as strings. The types store
 * and return values as given, with nulls for anything unset.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class ScreeningObject {
    /**
     * A string count, neither parsed nor checked against rows.
     */
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * oldPlaceName sits next to placeName with no rule linking them; either can be null.
         */
        private String oldPlaceName;
        private String placeName;
        /**
         * placeType, placeTypeMax and placeTypeName are three separate fields that nothing here
         * keeps in step, so setting one doesn't update the others.
         */
        private String placeTypeName;
        private String placeKeyAttribute;
        private String id;
        private String placeTypeMax;
        private String placeType;

        public String getOldPlaceName() {
            return oldPlaceName;
        }

        public void setOldPlaceName(String oldPlaceName) {
            this.oldPlaceName = oldPlaceName;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getPlaceTypeName() {
            return placeTypeName;
        }

        public void setPlaceTypeName(String placeTypeName) {
            this.placeTypeName = placeTypeName;
        }

        public String getPlaceKeyAttribute() {
            return placeKeyAttribute;
        }

        public void setPlaceKeyAttribute(String placeKeyAttribute) {
            this.placeKeyAttribute = placeKeyAttribute;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }
    }
}
