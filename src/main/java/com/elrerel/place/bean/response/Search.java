/*
 * Holds three option lists: place types keyed by an Integer, and tag types and key attributes
 * keyed by Strings, each with a display value. Nothing ties an entry in one list to another, and
 * all three lists are null until their setters run.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class Search {
    private List<PlaceTypeBean> placeType;
    private List<PlaceTagtypeBean> placeTagtype;
    private List<PlaceKeyAttributeBean> placeKeyAttribute;

    public List<PlaceTypeBean> getPlaceType() {
        return placeType;
    }

    public void setPlaceType(List<PlaceTypeBean> placeType) {
        this.placeType = placeType;
    }

    public List<PlaceTagtypeBean> getPlaceTagtype() {
        return placeTagtype;
    }

    public void setPlaceTagtype(List<PlaceTagtypeBean> placeTagtype) {
        this.placeTagtype = placeTagtype;
    }

    public List<PlaceKeyAttributeBean> getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    public void setPlaceKeyAttribute(List<PlaceKeyAttributeBean> placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    /**
     * Has key where PlaceSummary.PlaceKeyAttributeBean has text, so code moving data between the
     * two must map the field by hand.
     */
    public static class PlaceKeyAttributeBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class PlaceTagtypeBean {
        private String value;
        private String key;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    public static class PlaceTypeBean {
        /**
         * Boxed Integer, so an unset key is null rather than 0 and unboxing it into an int throws
         * NullPointerException. Compare keys with equals, not ==.
         */
        private Integer key;
        private String value;

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
