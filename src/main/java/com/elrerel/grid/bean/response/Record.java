/*
 * Holds one record's location (lat, lng, addr), an object name and description, a list of groups
 * each with a text label and a list of text/code items, and two strings uploadPath and fileServer.
 * All classes implement Serializable, so the whole object graph can pass through Java
 * serialization provided the assigned lists are serializable.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class Record implements Serializable {
    /**
     * lat and lng are strings; Double.parseDouble is needed for arithmetic and throws on null or
     * non-numeric text.
     */
    private String lat;
    private String lng;
    private String addr;
    private String objName;
    private String desc;
    private List<ZbGroupsBean> zbGroups;
    /**
     * uploadPath and fileServer are stored separately, and nothing here combines them into one
     * location.
     */
    private String uploadPath;
    private String fileServer;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ZbGroupsBean> getZbGroups() {
        return zbGroups;
    }

    public void setZbGroups(List<ZbGroupsBean> zbGroups) {
        this.zbGroups = zbGroups;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    /**
     * Two levels of nesting: each group carries its own label in text and its entries in items,
     * and items may be null or empty with no distinction made here.
     */
    public static class ZbGroupsBean implements Serializable {
        private List<ItemsBean> items;
        private String text;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public static class ItemsBean implements Serializable {
            private String text;
            private String code;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
