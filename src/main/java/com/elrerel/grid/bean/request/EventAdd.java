/*
 * Holds the data of an event being added. It has text fields for name, type, addresses,
 * coordinates, times and other details; string lists named voice, video, video_cover, image and
 * files; and lists of involved users, organizations, places and rivers. The involved lists hold
 * the nested types of EventReport. The three inner classes declared at the end are separate,
 * non-static types. An object is either built empty and filled through setters, or built in one
 * step with the 26-argument constructor; neither path validates or copies anything.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class EventAdd {
    /**
     * A boxed Long, so id can be null, which a primitive long could not.
     */
    private Long id;
    private String name;
    private String eventAddress;
    /**
     * Longitude and latitude here and in reportLng and reportLat are strings; nothing in this
     * class checks that they parse as numbers.
     */
    private String eventLng;
    private String eventLat;
    private String eventType;
    private String reportAddress;
    private String reportLng;
    private String reportLat;
    private String description;
    private String saveTime;
    private String sec;
    private String flag;

    private List<String> voice;
    private List<String> video;
    /**
     * The underscore is kept in the field name and in its accessor names getVideo_cover and
     * setVideo_cover.
     */
    private List<String> video_cover;
    private List<String> image;
    private List<String> files;
    private List<EventReport.InvolvedUser> involvedUsers;
    private List<EventReport.InvolvedOrg> involvedOrgs;

    /**
     * involvedPlaces is declared below its accessors; the order of field declarations has no
     * effect in Java.
     */
    public List<EventReport.InvolvedPlace> getInvolvedPlaces() {
        return involvedPlaces;
    }

    public void setInvolvedPlaces(List<EventReport.InvolvedPlace> involvedPlaces) {
        this.involvedPlaces = involvedPlaces;
    }

    private List<EventReport.InvolvedPlace> involvedPlaces;
    private String happenTime;
    private String scale;
    private String involveNumber;
    private String dealType;

    private List<EventReport.InvolvedRiver> involvedRiver;

    /**
     * Leaves every field null, including the lists, so code that reads a list without setting it
     * first gets null rather than an empty list.
     */
    public EventAdd() {

    }

    /**
     * Arguments are matched by position, and many neighbouring parameters are Strings, so swapping
     * two of them still compiles. flag comes between sec and voice, and involvedRiver comes last.
     */
    public EventAdd(Long id, String name, String eventAddress, String eventLng,
                    String eventLat, String eventType, String reportAddress,
                    String reportLng, String reportLat, String description,
                    String saveTime, String sec,String flag, List<String> voice, List<String> video, List<String> video_cover, List<String> image,
                    List<String> files, List<EventReport.InvolvedUser> involvedUsers,
                    List<EventReport.InvolvedOrg> involvedOrgs, List<EventReport.InvolvedPlace> involvedPlaces,
                    String happenTime, String scale, String involveNumber, String dealType,
                    List<EventReport.InvolvedRiver> involvedRiver) {
        this.id = id;
        this.name = name;
        this.eventAddress = eventAddress;
        this.eventLng = eventLng;
        this.eventLat = eventLat;
        this.eventType = eventType;
        this.reportAddress = reportAddress;
        this.reportLng = reportLng;
        this.reportLat = reportLat;
        this.description = description;
        this.saveTime = saveTime;
        this.sec = sec;
        this.flag=flag;
        // Lists are stored by reference, not copied, so later changes the caller makes to them
        // show through in this object.
        this.voice = voice;
        this.video = video;
        this.video_cover = video_cover;
        this.image = image;
        this.files = files;
        this.involvedUsers = involvedUsers;
        this.involvedOrgs = involvedOrgs;
        this.involvedPlaces = involvedPlaces;
        this.happenTime = happenTime;
        this.scale = scale;
        this.involveNumber = involveNumber;
        this.dealType = dealType;
        this.involvedRiver = involvedRiver;
    }

    public List<EventReport.InvolvedRiver> getInvolvedRiver() {
        return involvedRiver;
    }

    public void setInvolvedRiver(List<EventReport.InvolvedRiver> involvedRiver) {
        this.involvedRiver = involvedRiver;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getInvolveNumber() {
        return involveNumber;
    }

    public void setInvolveNumber(String involveNumber) {
        this.involveNumber = involveNumber;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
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

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getEventLng() {
        return eventLng;
    }

    public void setEventLng(String eventLng) {
        this.eventLng = eventLng;
    }

    public String getEventLat() {
        return eventLat;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public String getReportAddress() {
        return reportAddress;
    }

    public void setReportAddress(String reportAddress) {
        this.reportAddress = reportAddress;
    }

    public String getReportLng() {
        return reportLng;
    }

    public void setReportLng(String reportLng) {
        this.reportLng = reportLng;
    }

    public String getReportLat() {
        return reportLat;
    }

    public void setReportLat(String reportLat) {
        this.reportLat = reportLat;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public List<String> getVoice() {
        return voice;
    }

    public void setVoice(List<String> voice) {
        this.voice = voice;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public List<String> getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(List<String> video_cover) {
        this.video_cover = video_cover;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    /**
     * Has the same effect as setId; the lower-case name is a separate method.
     */
    public void setid(Long id)
    {
        this.id = id;
    }
    public Long getId()
    {
        return id;
    }
    public void setId(Long id )
    {
        this.id = id;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    //涉河流人员
    public class InvolvedRiver{
        //姓名
        private String name;
        //身份证号
        private String idNo;

        /**
         * InvolvedRiver is a non-static inner class, so an instance needs an enclosing EventAdd,
         * for example outer.new InvolvedRiver(). Its accessors read and write the fields directly.
         */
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

    //涉及组织
    public class InvolvedOrg{
        //名称
        private String name;
        //统一社会信用代码
        private String uscc;

        /**
         * InvolvedOrg is also non-static and needs an enclosing EventAdd instance to be created.
         */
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
    }

    //涉及人员
    public class InvolvedUser{
        //姓名
        private String name;
        //证件号
        private String cardNum;

        /**
         * InvolvedUser is non-static too. Its fields start as null until their setters run.
         */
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
    }
}
