/*
 * Carries a submitted post's content, title, type, draft flag, scope and extra flags as strings,
 * each moved only through its own getter and setter. File attachments travel in submitFiles as
 * JSON text, and the nested SubmitFiles type models that text as one list. WriteWorkExp never
 * parses or builds that list, so the caller must keep the two in step. Unlike MyWorkWrite, it has
 * no id field.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class WriteWorkExp {

    /**
     * content : 我实在为自己感到惭愧啊~
     * title : 又挂科了
     * infoType : 4,
     * coverFile : 123
     * submitFiles : {"files":["/information/20180925/20180925/20180925143658847hNQa9O.txt"]}
     * isDraft : 0
     */

    private String content;
    private String title;
    /**
     * infoType and isDraft hold numeric codes as text, so compare them as strings or parse them
     * first.
     */
    private String infoType;
    private String coverFile;
    private String submitFiles;
    private String isDraft;

    private String noticeType;
    private String sendScopePerson;
    private String sendScopeOrg;
    private String sendScopePost;

    /**
     * isXz, isXj and describe pass through unchanged.
     */
    private String isXz;
    private String isXj;
    private String describe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public String getSubmitFiles() {
        return submitFiles;
    }

    public void setSubmitFiles(String submitFiles) {
        this.submitFiles = submitFiles;
    }

    public String getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getSendScopePerson() {
        return sendScopePerson;
    }

    public void setSendScopePerson(String sendScopePerson) {
        this.sendScopePerson = sendScopePerson;
    }

    public String getSendScopeOrg() {
        return sendScopeOrg;
    }

    public void setSendScopeOrg(String sendScopeOrg) {
        this.sendScopeOrg = sendScopeOrg;
    }

    public String getSendScopePost() {
        return sendScopePost;
    }

    public void setSendScopePost(String sendScopePost) {
        this.sendScopePost = sendScopePost;
    }

    public String getIsXj() {
        return isXj;
    }

    public void setIsXj(String isXj) {
        this.isXj = isXj;
    }

    public String getIsXz() {
        return isXz;
    }

    public void setIsXz(String isXz) {
        this.isXz = isXz;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Static nested type with a single add list. Its accessors are named getFiles and setFiles, so
     * property-based code sees that list as files, which matches the submitFiles sample above.
     */
    public static class SubmitFiles {
        /**
         * 新增(add)
         */
        private List<String> add;

        /**
         * Returns the add list itself, which is null until setFiles is called.
         */
        public List<String> getFiles() {
            return add;
        }

        /**
         * Stores the caller's list reference in add, not a copy.
         */
        public void setFiles(List<String> add) {
            this.add = add;
        }
    }
}
