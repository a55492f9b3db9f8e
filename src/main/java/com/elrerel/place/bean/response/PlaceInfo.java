/*
 * Groups three lists for one place view: PlaceBean entries with a string key, a display value, an
 * image name and three flags; StatisBean entries keyed by an int; and an untyped house list. None
 * of the lists is created here, so each getter returns null until its setter runs.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class PlaceInfo {
    private List<PlaceBean> place;
    private List<StatisBean> statis;
    /**
     * Raw List: no element type is checked, so readers must cast each element themselves.
     */
    private List house;

    public List<PlaceBean> getPlace() {
        return place;
    }

    public void setPlace(List<PlaceBean> place) {
        this.place = place;
    }

    public List<StatisBean> getStatis() {
        return statis;
    }

    public void setStatis(List<StatisBean> statis) {
        this.statis = statis;
    }

    public List getHouse() {
        return house;
    }

    public void setHouse(List house) {
        this.house = house;
    }

    public static class PlaceBean {
        private String value;
        /**
         * The three boolean flags are primitives, so a flag that is never set reads as false
         * rather than null.
         */
        private boolean admin;
        private boolean SAB;
        private String imgName;
        private String key;
        private boolean empty;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean isSAB() {
            return SAB;
        }

        public void setSAB(boolean SAB) {
            this.SAB = SAB;
        }

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
    }

    public static class StatisBean {
        /**
         * Unlike PlaceBean.key this is an int, so an unset key reads as 0 and cannot be told apart
         * from a real 0.
         */
        private int key;
        private String imgName;
        private String value;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
