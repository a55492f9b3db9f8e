/*
 * Five option lists, each a list of PlaceBean value and text pairs, stored and returned as given
 * and null until set. Place is a second nested pair type that adds subType; the lists in this
 * class hold PlaceBean, not Place.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class EditPlaceSummary {
    /**
     * The accessor name keeps the lowercase s, as getPlacestatus.
     */
    private List<PlaceBean> placestatus;
    private List<PlaceBean> subType;
    private List<PlaceBean> placeKeyAttribute;
    private List<PlaceBean> equipment;
    private List<PlaceBean> firmtype;

    public List<PlaceBean> getPlacestatus() {
        return placestatus;
    }

    public void setPlacestatus(List<PlaceBean> placestatus) {
        this.placestatus = placestatus;
    }

    public List<PlaceBean> getSubType() {
        return subType;
    }

    public void setSubType(List<PlaceBean> subType) {
        this.subType = subType;
    }

    public List<PlaceBean> getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    public void setPlaceKeyAttribute(List<PlaceBean> placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    public List<PlaceBean> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<PlaceBean> equipment) {
        this.equipment = equipment;
    }

    public List<PlaceBean> getFirmtype() {
        return firmtype;
    }

    public void setFirmtype(List<PlaceBean> firmtype) {
        this.firmtype = firmtype;
    }

    /**
     * Holds the same text and value strings as PlaceBean, plus a subType string.
     */
    public static class Place {
        private String text;
        private String value;
        private String subType;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }

    /**
     * value and text are independent strings, and nothing here ties one to the other.
     */
    public static class PlaceBean {
        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
