/*
 * Holds the detail of one to-do task as plain string fields plus a list of attached files, with a
 * getter and setter for each field and no logic between them. Every value, the times included,
 * stays text exactly as set: nothing parses, checks or defaults it, so a field that was never set
 * reads back as null.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;

import java.util.List;

public class TodoTaskDetail {
    private String type1;
    private String type2;
    private String checkPlace;
    private String num;
    private String title;
    private String description;
    /**
     * Kept as text with no format enforced, like assignTime, so ordering by this value compares
     * characters rather than times.
     */
    private String limitTime;
    private String assigner;
    private String assignerPhone;
    private String assignTime;
    private String id;
    /**
     * The element type is the FilesBean imported from com.github.library.FileDeal, not the
     * FilesBean nested in TurnToEventOther, so changing the import changes which type this list
     * holds.
     */
    private List<FilesBean> files;
    private String typeId;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public void setCheckPlace(String checkPlace) {
        this.checkPlace = checkPlace;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getAssigner() {
        return assigner;
    }

    public void setAssigner(String assigner) {
        this.assigner = assigner;
    }

    public String getAssignerPhone() {
        return assignerPhone;
    }

    public void setAssignerPhone(String assignerPhone) {
        this.assignerPhone = assignerPhone;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or clearing the result
     * changes this task's files.
     */
    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
