/*
 * Describes a route as a start point, a list of path points, an end point and a list of exception
 * points, plus zuobiaoxi, fileServer, zbGroups and desc. The start and end points carry the same
 * address, lat, lng and time fields but are separate types, and path points drop the address. Each
 * exception point adds an id, an addr, item entries, and image, video and audio files as
 * UploadFile lists. Every coordinate and time is a String, so plotting or ordering needs parsing.
 * The outer class, all four nested classes and UploadFile implement Serializable.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class ViewXcOrbit implements Serializable {
    private StartpBean startp;
    /**
     * Points are kept in the list order they were set in; nothing here sorts them by time.
     */
    private List<PathBean> path;
    private List<ExceptionsBean> exceptions;
    private EndpBean endp;
    private String zuobiaoxi;
    /**
     * Kept beside the UploadFile entries, whose visitPath strings are stored unchanged; nothing
     * here joins the two into a full address.
     */
    private String fileServer;
    private List<Record.ZbGroupsBean> zbGroups;
    private String desc;

    public StartpBean getStartp() {
        return startp;
    }

    public void setStartp(StartpBean startp) {
        this.startp = startp;
    }

    public List<PathBean> getPath() {
        return path;
    }

    public void setPath(List<PathBean> path) {
        this.path = path;
    }

    public List<ExceptionsBean> getExceptions() {
        return exceptions;
    }

    public void setExceptions(List<ExceptionsBean> exceptions) {
        this.exceptions = exceptions;
    }

    public EndpBean getEndp() {
        return endp;
    }

    public void setEndp(EndpBean endp) {
        this.endp = endp;
    }

    public String getZuobiaoxi() {
        return zuobiaoxi;
    }

    public void setZuobiaoxi(String zuobiaoxi) {
        this.zuobiaoxi = zuobiaoxi;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public List<Record.ZbGroupsBean> getZbGroups() {
        return zbGroups;
    }

    public void setZbGroups(List<Record.ZbGroupsBean> zbGroups) {
        this.zbGroups = zbGroups;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Has the same four fields as StartpBean but is a separate class, so a start point cannot be
     * assigned to endp without copying it field by field.
     */
    public static class EndpBean implements Serializable {
        private String address;
        private String lat;
        private String lng;
        private String time;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Must remain Serializable, as must UploadFile, because ViewXcOrbit holds these in lists and
     * Java serialization fails with NotSerializableException on any element that is not.
     */
    public static class ExceptionsBean implements Serializable {
        private String id;
        private String lat;
        private String lng;
        private String time;
        /**
         * Named addr rather than the address used by StartpBean and EndpBean, so code copying
         * between them must map the two names explicitly.
         */
        private String addr;
        /**
         * A list of Record.ZbGroupsBean.ItemsBean, from the same nested type family as the outer
         * zbGroups list.
         */
        private List<Record.ZbGroupsBean.ItemsBean> item;
        /**
         * Images, videos and audios are three separate UploadFile lists, each null until set; the
         * getters return the stored lists themselves.
         */
        private List<UploadFile> images;
        private List<UploadFile> videos;
        private List<UploadFile> audios;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public List<Record.ZbGroupsBean.ItemsBean> getItem() {
            return item;
        }

        public void setItem(List<Record.ZbGroupsBean.ItemsBean> item) {
            this.item = item;
        }

        public List<UploadFile> getImages() {
            return images;
        }

        public void setImages(List<UploadFile> images) {
            this.images = images;
        }

        public List<UploadFile> getVideos() {
            return videos;
        }

        public void setVideos(List<UploadFile> videos) {
            this.videos = videos;
        }

        public List<UploadFile> getAudios() {
            return audios;
        }

        public void setAudios(List<UploadFile> audios) {
            this.audios = audios;
        }
    }

    /**
     * Has no address field, so anything shown for an intermediate point can come only from lat,
     * lng and time.
     */
    public static class PathBean implements Serializable {
        private String lat;
        private String lng;
        private String time;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class StartpBean implements Serializable {
        private String address;
        private String lat;
        private String lng;
        private String time;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
