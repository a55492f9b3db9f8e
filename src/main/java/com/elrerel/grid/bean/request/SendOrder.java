/*
 * Mutable holder for sixteen values, each with a getter and setter pair; no method does more than
 * read or write its one field. All fields except the files list are strings, so values such as
 * timeLimit are kept as text, and any parsing falls to the code that reads them. Fields start as
 * null, and setFiles keeps the caller's list rather than a copy.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class SendOrder {
    /**
     * Under JavaBeans naming, a name whose first two letters are capitals keeps its case. The
     * accessors getEId and setEId therefore map to the property EId, and the same holds for GId.
     */
    private String EId;
    private String GId;
    private String eventType;
    /**
     * Stored apart from category; setting one leaves the other unchanged.
     */
    private String categoryName;
    private String comments;
    private String category;
    private String cyUser;
    private String nextUser;
    private String otherUser;
    private String zjLabel;
    /**
     * Unlike every other field here this one is public, so it can be read or written directly as
     * well as through getCheckState and setCheckState.
     */
    public String checkState;
    private String describe;
    private String wgzclly;
    /**
     * timeLimit and timeLimitUnit are separate strings; nothing here combines, parses or keeps
     * them in step.
     */
    private String timeLimit;
    private String timeLimitUnit;
    private List<String> files;

    public String getEId() {
        return EId;
    }

    public void setEId(String EId) {
        this.EId = EId;
    }

    public String getGId() {
        return GId;
    }

    public void setGId(String GId) {
        this.GId = GId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCyUser() {
        return cyUser;
    }

    public void setCyUser(String cyUser) {
        this.cyUser = cyUser;
    }

    public String getNextUser() {
        return nextUser;
    }

    public void setNextUser(String nextUser) {
        this.nextUser = nextUser;
    }

    public String getOtherUser() {
        return otherUser;
    }

    public void setOtherUser(String otherUser) {
        this.otherUser = otherUser;
    }

    public String getZjLabel() {
        return zjLabel;
    }

    public void setZjLabel(String zjLabel) {
        this.zjLabel = zjLabel;
    }

    public String getCheckState() {
        return checkState;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getWgzclly() {
        return wgzclly;
    }

    public void setWgzclly(String wgzclly) {
        this.wgzclly = wgzclly;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getTimeLimitUnit() {
        return timeLimitUnit;
    }

    public void setTimeLimitUnit(String timeLimitUnit) {
        this.timeLimitUnit = timeLimitUnit;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
