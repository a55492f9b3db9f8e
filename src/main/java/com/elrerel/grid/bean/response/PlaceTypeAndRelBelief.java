/*
 * Holds two independent lists of text/value string pairs, placeType and relBelief, each with its
 * own element type; either list may be null if its setter was never called.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PlaceTypeAndRelBelief {
    private List<PlaceTypeBean> placeType;

    public List<PlaceTypeBean> getPlaceType() {
        return placeType;
    }

    public void setPlaceType(List<PlaceTypeBean> placeType) {
        this.placeType = placeType;
    }

    private List<RelBeliefBean> relBelief;

    public List<RelBeliefBean> getRelBelief() {
        return relBelief;
    }

    public void setRelBelief(List<RelBeliefBean> relBelief) {
        this.relBelief = relBelief;
    }

    /**
     * Each element keeps text and value exactly as set, with no check that either is present.
     */
    public static class PlaceTypeBean {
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

    /**
     * RelBeliefBean mirrors PlaceTypeBean field for field, yet as distinct types a PlaceTypeBean
     * list can't be passed to setRelBelief.
     */
    public static class RelBeliefBean {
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
