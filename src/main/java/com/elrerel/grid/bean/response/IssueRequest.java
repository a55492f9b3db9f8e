/*
 * Holds a list of issue and request rows with a total beside it, and keeps every value as a
 * String. Each RowsBean row is a flat record of issue, request, contact and creation fields with
 * plain getters and setters. No value is parsed or validated. Two accessor quirks matter to
 * callers: gId is reached by two accessor pairs, and desp is reached only through methods named
 * Dest.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class IssueRequest {

    /**
     * A String, unlike the int total in Investment, so it must be parsed before any arithmetic.
     * Nothing keeps it in step with rows.
     */
    private String total;
    /**
     * Null until setRows is called. The getter returns the stored list itself, so changes made
     * through it are seen here.
     */
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * The issue and request fields are separate strings, one per category. No method combines,
     * counts or validates them.
     */
    public static class RowsBean {

        private String requestProtection;
        private String issueProduct;
        private String issueMgr;
        private String issueSettle;
        private String address;
        private String issueControl;
        /**
         * Reached by two accessor pairs, getgId/setgId and getGId/setGId. Both read and write this
         * one field, so a value set through one pair is read back through the other.
         */
        private String gId;
        private String issueRent;
        private String requestOther;
        private String requestTraffic;
        private String id;
        private String name;
        private String phoneNum;
        private String requestInfo;
        private String requestLivelyhood;
        private String requestMedicine;
        private String issueOther;
        private String createUserId;
        /**
         * Kept as text. Nothing checks its date format.
         */
        private String createDate;
        /**
         * Read and written only through getDest and setDest. No accessor uses the name desp.
         */
        private String desp;
        // 创建人
        private String createUser;

        /**
         * Independent of createUserId, and neither is derived from the other, so setting one
         * leaves the other as it was.
         */
        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getgId() {
            return gId;
        }

        public void setgId(String gId) {
            this.gId = gId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getIssueSettle() {
            return issueSettle;
        }

        public void setIssueSettle(String issueSettle) {
            this.issueSettle = issueSettle;
        }

        public String getIssueMgr() {
            return issueMgr;
        }

        public void setIssueMgr(String issueMgr) {
            this.issueMgr = issueMgr;
        }

        public String getIssueProduct() {
            return issueProduct;
        }

        public void setIssueProduct(String issueProduct) {
            this.issueProduct = issueProduct;
        }


        public String getIssueControl() {
            return issueControl;
        }

        public void setIssueControl(String issueControl) {
            this.issueControl = issueControl;
        }

        public String getIssueRent() {
            return issueRent;
        }

        public void setIssueRent(String issueRent) {
            this.issueRent = issueRent;
        }

        public String getIssueOther() {
            return issueOther;
        }

        public void setIssueOther(String issueOther) {
            this.issueOther = issueOther;
        }

        public String getRequestProtection() {
            return requestProtection;
        }

        public void setRequestProtection(String requestProtection) {
            this.requestProtection = requestProtection;
        }

        public String getRequestLivelyhood() {
            return requestLivelyhood;
        }

        public void setRequestLivelyhood(String requestLivelyhood) {
            this.requestLivelyhood = requestLivelyhood;
        }

        public String getRequestMedicine() {
            return requestMedicine;
        }

        public void setRequestMedicine(String requestMedicine) {
            this.requestMedicine = requestMedicine;
        }

        public String getRequestTraffic() {
            return requestTraffic;
        }

        public void setRequestTraffic(String requestTraffic) {
            this.requestTraffic = requestTraffic;
        }

        public String getRequestInfo() {
            return requestInfo;
        }

        public void setRequestInfo(String requestInfo) {
            this.requestInfo = requestInfo;
        }

        public String getRequestOther() {
            return requestOther;
        }

        public void setRequestOther(String requestOther) {
            this.requestOther = requestOther;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDest() {
            return desp;
        }

        public void setDest(String desp) {
            this.desp = desp;
        }

        public String getGId() {
            return gId;
        }

        public void setGId(String gId) {
            this.gId = gId;
        }
    }
}
