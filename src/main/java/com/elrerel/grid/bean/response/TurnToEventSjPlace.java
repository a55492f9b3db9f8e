/*
 * Holds one record of report and event locations, descriptive strings, attached files and three
 * involvement lists, all behind plain getters and setters with no checks. The involvement lists
 * reuse nested types of the request class EventReport, so changing those types changes this class.
 * The class and its nested FilesBean implement Serializable.
 */
package com.elrerel.grid.bean.response;

import com.elrerel.grid.bean.request.EventReport;

import java.io.Serializable;
import java.util.List;

public class TurnToEventSjPlace implements Serializable {

    private String reportAddress;
    /**
     * Coordinates are Double, not double, so null means a position was never set; unboxing a null
     * one into a double throws NullPointerException, so readers must null-check first.
     */
    private Double reportLng;
    private Double reportLat;
    private String eventAddress;
    private Double eventLng;
    private Double eventLat;
    /**
     * happenTime is a String, so no time format is enforced here and any parsing is the reader's
     * job.
     */
    private String happenTime;
    private String desc;
    /**
     * involveNumber is a String, so it is not range-checked and any arithmetic needs parsing
     * first.
     */
    private String involveNumber;
    private String eventType;
    private String scale;
    private String eventTypeDesc;
    private String dealType;
    private String coorSys;
    /**
     * All four list fields start null, and the getters return the stored reference itself, so
     * edits made through a returned list change this object.
     */
    private List<FilesBean> files;
    private List<EventReport.InvolvedUser> involvedUsers;
    private List<EventReport.InvolvedOrg> involvedOrgs;
    /**
     * The accessors getInvolvedSJPlaces and setInvolvedSJPlaces give the bean property
     * involvedSJPlaces, keeping the capital SJ of the field.
     */
    private List<EventReport.InvolvedPlace> involvedSJPlaces;

    public String getReportAddress() {
        return reportAddress;
    }

    public void setReportAddress(String reportAddress) {
        this.reportAddress = reportAddress;
    }

    public Double getReportLng() {
        return reportLng;
    }

    public void setReportLng(Double reportLng) {
        this.reportLng = reportLng;
    }

    public Double getReportLat() {
        return reportLat;
    }

    public void setReportLat(Double reportLat) {
        this.reportLat = reportLat;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public Double getEventLng() {
        return eventLng;
    }

    public void setEventLng(Double eventLng) {
        this.eventLng = eventLng;
    }

    public Double getEventLat() {
        return eventLat;
    }

    public void setEventLat(Double eventLat) {
        this.eventLat = eventLat;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getInvolveNumber() {
        return involveNumber;
    }

    public void setInvolveNumber(String involveNumber) {
        this.involveNumber = involveNumber;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getEventTypeDesc() {
        return eventTypeDesc;
    }

    public void setEventTypeDesc(String eventTypeDesc) {
        this.eventTypeDesc = eventTypeDesc;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    /**
     * Static nested and Serializable, so a file entry can be built and serialized apart from its
     * enclosing object; its three string fields take any value, null included.
     */
    public static class FilesBean implements Serializable {

        private String id;
        private String category;
        private String visitPath;

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public List<EventReport.InvolvedUser> getInvolvedUsers() {
        return involvedUsers;
    }

    public void setInvolvedUsers(List<EventReport.InvolvedUser> involvedUsers) {
        this.involvedUsers = involvedUsers;
    }

    public List<EventReport.InvolvedOrg> getInvolvedOrgs() {
        return involvedOrgs;
    }

    public void setInvolvedOrgs(List<EventReport.InvolvedOrg> involvedOrgs) {
        this.involvedOrgs = involvedOrgs;
    }

    public List<EventReport.InvolvedPlace> getInvolvedSJPlaces() {
        return involvedSJPlaces;
    }

    /**
     * Stores the list as given, without a copy or null check, so the caller and this object share
     * one list.
     */
    public void setInvolvedSJPlaces(List<EventReport.InvolvedPlace> involvedSJPlaces) {
        this.involvedSJPlaces = involvedSJPlaces;
    }

}
