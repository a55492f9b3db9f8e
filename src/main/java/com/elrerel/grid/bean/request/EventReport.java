/*
 * Gathers what a report submission carries. It records two locations, the event and the report,
 * each as an address with latitude and longitude text and its own coordinate-system string. It
 * also holds type, time, count, scale, petition type, description and source fields, plus lists of
 * involved organisations, people, places, rivers and files. The nested static classes describe the
 * list entries and can be built without an outer instance. Nothing here parses or checks a value,
 * so numbers, times and coordinates stay strings exactly as set, and every field, including the
 * lists, is null until its setter runs.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class EventReport {
    private String dealType;
    private String eventAddress;
    /**
     * Latitude and longitude are kept as text, so callers that need numbers must parse them, and a
     * malformed value only shows up at that point.
     */
    private String eventLat;
    private String eventLng;
    private String reportAddress;
    private String reportLat;
    private String reportLng;
    private String eventType;
    /**
     * coorSys is stored beside the event coordinates and reportCoorSys beside the report
     * coordinates. The two are independent, so the two points can carry different system values.
     */
    private String coorSys;
    private String reportCoorSys;
    /**
     * File references are plain strings, and the list getter returns the stored list itself, not a
     * copy.
     */
    private List<String> files;
    private List<InvolvedOrg> involvedOrgs;
    private List<InvolvedUser> involvedUsers;
    private List<InvolvedPlace> involvedPlaces;
    /**
     * happenTime, involveNumber and scale are strings as well, and this class enforces no format
     * on them.
     */
    private String happenTime;
    private String involveNumber;
    private String scale;
    private String petitionType;
    private String description;
    /**
     * Uses the same InvolvedPlace entry type as involvedPlaces but is a separate list, so filling
     * one leaves the other untouched.
     */
    private List<InvolvedPlace> involvedSJPlaces;
    /**
     * Despite the singular name this holds a list of InvolvedRiver entries, reached through
     * getInvolvedRiver and setInvolvedRiver.
     */
    private List<InvolvedRiver> involvedRiver;
    /**
     * source and sourceid are independent strings, and setting one does not fill the other.
     */
    private String source;
    private String sourceid;

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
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

    public String getReportAddress() {
        return reportAddress;
    }

    public void setReportAddress(String reportAddress) {
        this.reportAddress = reportAddress;
    }

    public String getReportLat() {
        return reportLat;
    }

    public void setReportLat(String reportLat) {
        this.reportLat = reportLat;
    }

    public String getReportLng() {
        return reportLng;
    }

    public void setReportLng(String reportLng) {
        this.reportLng = reportLng;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCoorSys() {
        return coorSys;
    }

    public void setCoorSys(String coorSys) {
        this.coorSys = coorSys;
    }

    public String getReportCoorSys() {
        return reportCoorSys;
    }

    public void setReportCoorSys(String reportCoorSys) {
        this.reportCoorSys = reportCoorSys;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<InvolvedOrg> getInvolvedOrgs() {
        return involvedOrgs;
    }

    public void setInvolvedOrgs(List<InvolvedOrg> involvedOrgs) {
        this.involvedOrgs = involvedOrgs;
    }

    public List<InvolvedUser> getInvolvedUsers() {
        return involvedUsers;
    }

    public void setInvolvedUsers(List<InvolvedUser> involvedUsers) {
        this.involvedUsers = involvedUsers;
    }

    public List<InvolvedPlace> getInvolvedPlaces() {
        return involvedPlaces;
    }

    public void setInvolvedPlaces(List<InvolvedPlace> involvedPlaces) {
        this.involvedPlaces = involvedPlaces;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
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

    public String getPetitionType() {
        return petitionType;
    }

    public void setPetitionType(String petitionType) {
        this.petitionType = petitionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<InvolvedPlace> getInvolvedSJPlaces() {
        return involvedSJPlaces;
    }

    public void setInvolvedSJPlaces(List<InvolvedPlace> involvedSJPlaces) {
        this.involvedSJPlaces = involvedSJPlaces;
    }

    public List<InvolvedRiver> getInvolvedRiver() {
        return involvedRiver;
    }

    public void setInvolvedRiver(List<InvolvedRiver> involvedRiver) {
        this.involvedRiver = involvedRiver;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    /**
     * Entry for one organisation, holding name, uscc, contact person, phone and id, all as text.
     */
    public static class InvolvedOrg {
        private String name;
        private String uscc;
        private String contactPerson;
        private String phone;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Entry type shared by both place lists. Besides name, contact person and phone, it carries an
     * id and an objectTypeId.
     */
    public static class InvolvedPlace {
        private String name;
        private String contactPerson;
        private String phone;
        private String id;
        private String objectTypeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObjectTypeId() {
            return objectTypeId;
        }

        public void setObjectTypeId(String objectTypeId) {
            this.objectTypeId = objectTypeId;
        }
    }

    /**
     * River entry holding just a name and an idNo.
     */
    public static class InvolvedRiver {
        private String name;
        private String idNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }
    }

    /**
     * Person entry with name, cardNum and phone. Unlike the organisation and place entries, it has
     * no id field.
     */
    public static class InvolvedUser {
        private String name;
        private String cardNum;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
