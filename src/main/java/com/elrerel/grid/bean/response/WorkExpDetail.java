/*
 * Holds one detail record of 27 fields behind plain getters and setters, with no logic between
 * them. Fields typed Object accept any value, so readers must check the runtime type before
 * casting, and a null there cannot be told apart from an unset field. The file list uses FilesBean
 * from com.github.library.FileDeal rather than a nested type, so its shape is defined outside this
 * package.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;

import java.util.List;

public class WorkExpDetail {
    private String departmentName;
    /**
     * getFiles returns this same list reference, so edits made through it change this object; it
     * is null until setFiles runs.
     */
    private List<FilesBean> files;
    private String id;
    /**
     * infoId is Object while id is String, so comparing the two needs a type check or a
     * conversion.
     */
    private Object infoId;
    private String title;
    private String content;
    private String infoType;
    /**
     * Fields named with Date are split between String (xzIssueDate, xjIssueDate) and Object
     * (submitDate, xjCheckDate, saveDate), so code that sorts or formats them must handle both
     * kinds.
     */
    private String xzIssueDate;
    private Object submitDate;
    private String infoSource;
    /**
     * xjCheckIdea and xjCheckState are Object while xjIssueState is String, so the same kind of
     * comparison cannot be used on all three.
     */
    private Object xjCheckIdea;
    private String xjIssueDate;
    private String xjIssueState;
    private Object xjCheckDate;
    private Object xjCheckState;
    /**
     * isDraft is a String, not a boolean, so checks against it are string comparisons and null is
     * a possible third state.
     */
    private String isDraft;
    private String submitUser;
    private Object saveDate;
    private String noticeType;
    /**
     * The six sendScope fields are all Object and independent; nothing here keeps any of them in
     * step with another, so each must be set explicitly.
     */
    private Object sendScopePerson;
    private Object sendScopePeName;
    private Object sendScopeOrg;
    private Object sendScopeOrgName;
    private Object sendScopePost;
    private Object sendScopePoName;
    /**
     * describe is Object like the scope fields, so its contents may be of any type.
     */
    private Object describe;
    /**
     * The only primitive field; it defaults to 0 when never set and this class never increments
     * it, so any counting goes through setClickSum.
     */
    private int clickSum;

    public String getXzIssueDate() {
        return xzIssueDate;
    }

    public void setXzIssueDate(String xzIssueDate) {
        this.xzIssueDate = xzIssueDate;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getInfoId() {
        return infoId;
    }

    public void setInfoId(Object infoId) {
        this.infoId = infoId;
    }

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

    public Object getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Object submitDate) {
        this.submitDate = submitDate;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public Object getXjCheckIdea() {
        return xjCheckIdea;
    }

    public void setXjCheckIdea(Object xjCheckIdea) {
        this.xjCheckIdea = xjCheckIdea;
    }

    public String getXjIssueDate() {
        return xjIssueDate;
    }

    public void setXjIssueDate(String xjIssueDate) {
        this.xjIssueDate = xjIssueDate;
    }

    public String getXjIssueState() {
        return xjIssueState;
    }

    public void setXjIssueState(String xjIssueState) {
        this.xjIssueState = xjIssueState;
    }

    public Object getXjCheckDate() {
        return xjCheckDate;
    }

    public void setXjCheckDate(Object xjCheckDate) {
        this.xjCheckDate = xjCheckDate;
    }

    public Object getXjCheckState() {
        return xjCheckState;
    }

    public void setXjCheckState(Object xjCheckState) {
        this.xjCheckState = xjCheckState;
    }

    public String getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public String getSubmitUser() {
        return submitUser;
    }

    public void setSubmitUser(String submitUser) {
        this.submitUser = submitUser;
    }

    public Object getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(Object saveDate) {
        this.saveDate = saveDate;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public Object getSendScopePerson() {
        return sendScopePerson;
    }

    public void setSendScopePerson(Object sendScopePerson) {
        this.sendScopePerson = sendScopePerson;
    }

    public Object getSendScopePeName() {
        return sendScopePeName;
    }

    public void setSendScopePeName(Object sendScopePeName) {
        this.sendScopePeName = sendScopePeName;
    }

    public Object getSendScopeOrg() {
        return sendScopeOrg;
    }

    public void setSendScopeOrg(Object sendScopeOrg) {
        this.sendScopeOrg = sendScopeOrg;
    }

    public Object getSendScopeOrgName() {
        return sendScopeOrgName;
    }

    public void setSendScopeOrgName(Object sendScopeOrgName) {
        this.sendScopeOrgName = sendScopeOrgName;
    }

    public Object getSendScopePost() {
        return sendScopePost;
    }

    public void setSendScopePost(Object sendScopePost) {
        this.sendScopePost = sendScopePost;
    }

    public Object getSendScopePoName() {
        return sendScopePoName;
    }

    public void setSendScopePoName(Object sendScopePoName) {
        this.sendScopePoName = sendScopePoName;
    }

    public Object getDescribe() {
        return describe;
    }

    public void setDescribe(Object describe) {
        this.describe = describe;
    }

    public int getClickSum() {
        return clickSum;
    }

    /**
     * Accepts any int, negatives included, with no range check.
     */
    public void setClickSum(int clickSum) {
        this.clickSum = clickSum;
    }
}
