/*
 * Groups an event's description, address, gname, time, involved organisations and users, involved
 * count, scale, attached files and a position with its coorSys, each behind a plain getter and
 * setter. The involved organisations and users reuse the nested types of EventReport from the
 * request package. The files use the FilesBean nested here, which holds only a category and a
 * visitPath. No member computes or validates anything, so the object reads back exactly what was
 * set.
 */
package com.elrerel.grid.bean.response;

import com.elrerel.grid.bean.request.EventReport;
import java.util.List;

public class TurnToEventOther {
    private String desc;
    private String eventAddress;
    private String gname;
    private String happenTime;
    private List<EventReport.InvolvedOrg> involvedOrgs;
    private List<EventReport.InvolvedUser> involvedUsers;
    private String involveNumber;
    /**
     * A primitive int, so scale is 0 until set, while involveNumber is text and stays null until
     * set.
     */
    private int scale;
    private List<FilesBean> files;
    private String coorSys;
    private String eventLat;
    private String eventLng;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public List<EventReport.InvolvedOrg> getInvolvedOrgs() {
        return involvedOrgs;
    }

    public void setInvolvedOrgs(List<EventReport.InvolvedOrg> involvedOrgs) {
        this.involvedOrgs = involvedOrgs;
    }

    public List<EventReport.InvolvedUser> getInvolvedUsers() {
        return involvedUsers;
    }

    public void setInvolvedUsers(List<EventReport.InvolvedUser> involvedUsers) {
        this.involvedUsers = involvedUsers;
    }

    public String getInvolveNumber() {
        return involveNumber;
    }

    public void setInvolveNumber(String involveNumber) {
        this.involveNumber = involveNumber;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getEventLat() {
        return eventLat;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public String getEventLng() {
        return eventLng;
    }

    public void setEventLng(String eventLng) {
        this.eventLng = eventLng;
    }

    public static class FilesBean {
        private String category;
        private String visitPath;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getVisitPath() {
            return visitPath;
        }

        public void setVisitPath(String visitPath) {
            this.visitPath = visitPath;
        }
    }
}
