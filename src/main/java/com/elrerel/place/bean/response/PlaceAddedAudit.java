/*
 * Holds the add-audit record of one place: the status, the submitter and the auditor each as both
 * an id and a name, the submit and audit dates, and the comment. All fields are Strings with
 * unchecked getters and setters, so dates are text in whatever format the source used, and unset
 * fields stay null.
 */
package com.elrerel.place.bean.response;

//新增场所审批的bean
public class PlaceAddedAudit {

    private String id;
    private String addAuditStatus;      //添加审核状态
    private String addAuditSubmiterId;  //添加审核提交人id
    private String addAuditerId;        //添加审核人id
    /**
     * Typed String here but Object in AddedPlace.RowsBean, so copying between the two needs a
     * conversion.
     */
    private String addAuditDate;        //添加审核日期
    private String addAuditComment;     //添加审核意见
    private String addAuditSubmitDate;  //添加审核提交日期
    /**
     * The id and the name of each person are separate fields, and nothing here fills one from the
     * other, so a caller that changes one must also change its partner.
     */
    private String addAuditSubmiter;    //添加审核提交人
    private String addAuditor;    //添加审核人

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddAuditStatus() {
        return addAuditStatus;
    }

    public void setAddAuditStatus(String addAuditStatus) {
        this.addAuditStatus = addAuditStatus;
    }

    public String getAddAuditSubmiterId() {
        return addAuditSubmiterId;
    }

    public void setAddAuditSubmiterId(String addAuditSubmiterId) {
        this.addAuditSubmiterId = addAuditSubmiterId;
    }

    public String getAddAuditerId() {
        return addAuditerId;
    }

    public void setAddAuditerId(String addAuditerId) {
        this.addAuditerId = addAuditerId;
    }

    public String getAddAuditDate() {
        return addAuditDate;
    }

    public void setAddAuditDate(String addAuditDate) {
        this.addAuditDate = addAuditDate;
    }

    public String getAddAuditComment() {
        return addAuditComment;
    }

    public void setAddAuditComment(String addAuditComment) {
        this.addAuditComment = addAuditComment;
    }

    public String getAddAuditSubmitDate() {
        return addAuditSubmitDate;
    }

    public void setAddAuditSubmitDate(String addAuditSubmitDate) {
        this.addAuditSubmitDate = addAuditSubmitDate;
    }

    public String getAddAuditSubmiter() {
        return addAuditSubmiter;
    }

    public void setAddAuditSubmiter(String addAuditSubmiter) {
        this.addAuditSubmiter = addAuditSubmiter;
    }

    public String getAddAuditor() {
        return addAuditor;
    }

    public void setAddAuditor(String addAuditor) {
        this.addAuditor = addAuditor;
    }
}
