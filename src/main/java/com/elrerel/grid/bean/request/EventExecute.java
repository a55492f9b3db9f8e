/*
 * Carries the inputs for acting on an item: an id, an action string, a comment, an isAgree value
 * held as text, a tId, a dealType and a list of file strings. Every field starts null and is read
 * and written only through plain accessors, with no checks or conversion.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class EventExecute {
    private String action;
    private String id;
    private String comment;
    private String isAgree;
    /**
     * The accessors gettId and settId keep this field name unchanged after the get or set prefix,
     * so the t stays lowercase.
     */
    private String tId;
    /**
     * The getter hands back this same list reference, not a copy.
     */
    private List<String> files;
    private String dealType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }
}
