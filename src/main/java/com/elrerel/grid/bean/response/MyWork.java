/*
 * Holds one page of work items: total is a count given next to the rows list, and each RowsBean
 * carries one item's title, submission details and two parallel review tracks whose fields are
 * prefixed xj and xz. Flags such as isSubmit, isDraft, isXj and isXz are strings, not booleans, so
 * callers compare text rather than test true or false. Several review fields are typed Object, so
 * their runtime type depends on whoever sets them. Nothing here links total to the size of rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MyWork {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * The list is kept by reference, so whoever built it can still change the rows seen here.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String title;
        private String infoType;
        private String submitUser;
        private String submitDate;
        /**
         * Because the getter is named getIsSubmit, the bean property is isSubmit. The same holds
         * for isDraft, isXj and isXz.
         */
        private String isSubmit;
        private String infoSource;
        private String isDraft;
        private String isXj;
        private String isXz;
        /**
         * The xj track mixes types: check type and issue date are Object, while check date and
         * state are String, so only the latter can be read without a cast.
         */
        private Object xjCheckType;
        private Object xjIssueDate;
        private String xjCheckDate;
        private String xjCheckState;
        /**
         * Among the fields starting with xz, only xzDepId and xzCheckIdea are String. The xz check
         * type, issue date, check date and state are all Object.
         */
        private String xzDepId;
        private Object xzCheckType;
        private Object xzIssueDate;
        private Object xzCheckDate;
        private Object xzCheckState;
        private String saveDate;
        private String noticeType;
        /**
         * The three send-scope fields are Object, so a caller must know what was stored in them
         * before treating them as text or as a collection.
         */
        private Object sendScopePerson;
        private Object sendScopeOrg;
        private Object sendScopePost;
        /**
         * Starts at 0 when unset, which a caller cannot tell apart from an explicit 0.
         */
        private int RN;
        /**
         * The two check-idea fields are declared after RN but are plain strings, one for each
         * review track.
         */
        private String xjCheckIdea;
        private String xzCheckIdea;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getSubmitUser() {
            return submitUser;
        }

        public void setSubmitUser(String submitUser) {
            this.submitUser = submitUser;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public String getIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(String isSubmit) {
            this.isSubmit = isSubmit;
        }

        public String getInfoSource() {
            return infoSource;
        }

        public void setInfoSource(String infoSource) {
            this.infoSource = infoSource;
        }

        public String getIsDraft() {
            return isDraft;
        }

        public void setIsDraft(String isDraft) {
            this.isDraft = isDraft;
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

        public Object getXjCheckType() {
            return xjCheckType;
        }

        /**
         * Accepts any object, and nothing here checks what kind of value is stored.
         */
        public void setXjCheckType(Object xjCheckType) {
            this.xjCheckType = xjCheckType;
        }

        public Object getXjIssueDate() {
            return xjIssueDate;
        }

        public void setXjIssueDate(Object xjIssueDate) {
            this.xjIssueDate = xjIssueDate;
        }

        public String getXjCheckDate() {
            return xjCheckDate;
        }

        public void setXjCheckDate(String xjCheckDate) {
            this.xjCheckDate = xjCheckDate;
        }

        public String getXjCheckState() {
            return xjCheckState;
        }

        public void setXjCheckState(String xjCheckState) {
            this.xjCheckState = xjCheckState;
        }

        public String getXzDepId() {
            return xzDepId;
        }

        public void setXzDepId(String xzDepId) {
            this.xzDepId = xzDepId;
        }

        public Object getXzCheckType() {
            return xzCheckType;
        }

        public void setXzCheckType(Object xzCheckType) {
            this.xzCheckType = xzCheckType;
        }

        public Object getXzIssueDate() {
            return xzIssueDate;
        }

        public void setXzIssueDate(Object xzIssueDate) {
            this.xzIssueDate = xzIssueDate;
        }

        public Object getXzCheckDate() {
            return xzCheckDate;
        }

        public void setXzCheckDate(Object xzCheckDate) {
            this.xzCheckDate = xzCheckDate;
        }

        public Object getXzCheckState() {
            return xzCheckState;
        }

        public void setXzCheckState(Object xzCheckState) {
            this.xzCheckState = xzCheckState;
        }

        public String getSaveDate() {
            return saveDate;
        }

        public void setSaveDate(String saveDate) {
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

        public Object getSendScopeOrg() {
            return sendScopeOrg;
        }

        public void setSendScopeOrg(Object sendScopeOrg) {
            this.sendScopeOrg = sendScopeOrg;
        }

        public Object getSendScopePost() {
            return sendScopePost;
        }

        public void setSendScopePost(Object sendScopePost) {
            this.sendScopePost = sendScopePost;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }

        public String getXjCheckIdea() {
            return xjCheckIdea;
        }

        public void setXjCheckIdea(String xjCheckIdea) {
            this.xjCheckIdea = xjCheckIdea;
        }

        public String getXzCheckIdea() {
            return xzCheckIdea;
        }

        public void setXzCheckIdea(String xzCheckIdea) {
            this.xzCheckIdea = xzCheckIdea;
        }
    }
}
