/*
 * String record of one audit: status, submit date and submitter, audit date, auditor and comment,
 * each with a getter and setter, plus a deletion reason. Nothing is parsed or checked, so every
 * value is null until set.
 */
package com.elrerel.place.bean.response;

public class PlaceAuditInfo {
    /**
     * Public and without accessors, so it is read and written directly, unlike the private fields
     * below.
     */
    public String auditDelReason;
    private String auditStatus;
    /**
     * Dates are kept as unparsed strings.
     */
    private String auditSubmitDate;
    private String auditSubmiter;
    private String auditDate;
    private String auditor;
    private String auditComment;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditSubmitDate() {
        return auditSubmitDate;
    }

    public void setAuditSubmitDate(String auditSubmitDate) {
        this.auditSubmitDate = auditSubmitDate;
    }

    public String getAuditSubmiter() {
        return auditSubmiter;
    }

    public void setAuditSubmiter(String auditSubmiter) {
        this.auditSubmiter = auditSubmiter;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }
}
