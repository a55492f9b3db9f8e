/*
 * Wraps a single list of text/value pairs. Its nested PlaceKeyAttributeBean is a different class
 * from Search.PlaceKeyAttributeBean, which has key instead of text, so the two are not
 * interchangeable despite the shared simple name.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class PlaceSummary {
    private List<PlaceKeyAttributeBean> placeKeyAttribute;

    public List<PlaceKeyAttributeBean> getPlaceKeyAttribute() {
        return placeKeyAttribute;
    }

    public void setPlaceKeyAttribute(List<PlaceKeyAttributeBean> placeKeyAttribute) {
        this.placeKeyAttribute = placeKeyAttribute;
    }

    public static class PlaceKeyAttributeBean {
        private String text;
        private String value;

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
    }
}
