/*
 * Holds one page of patent records: total is a count supplied next to the rows list, and each
 * RowsBean keeps one patent's type, numbers, dates and issuer as plain strings, along with an id
 * and an fid. Nothing here parses the dates or checks total against rows.size(), so callers must
 * do either themselves. String fields start null, and RN starts at 0, until the setters run.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Patent {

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
     * Keeps the caller's list object, so changes made to it after this call show up through
     * getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        /**
         * fid sits where OrgPatent.RowsBean has oid. The columns are otherwise the same, yet the
         * two nested classes are separate types.
         */
        private String fid;
        private String patentType;
        private String inventCreateName;
        private String certificateNum;
        private String patentNum;
        private String patentDate;
        private String noticeAuthDate;
        /**
         * signIssue, issueOrg and issueDate are stored independently, and nothing checks that they
         * agree.
         */
        private String signIssue;
        private String issueOrg;
        private String issueDate;
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPatentType() {
            return patentType;
        }

        public void setPatentType(String patentType) {
            this.patentType = patentType;
        }

        public String getInventCreateName() {
            return inventCreateName;
        }

        public void setInventCreateName(String inventCreateName) {
            this.inventCreateName = inventCreateName;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }

        public String getPatentNum() {
            return patentNum;
        }

        public void setPatentNum(String patentNum) {
            this.patentNum = patentNum;
        }

        public String getPatentDate() {
            return patentDate;
        }

        public void setPatentDate(String patentDate) {
            this.patentDate = patentDate;
        }

        public String getNoticeAuthDate() {
            return noticeAuthDate;
        }

        public void setNoticeAuthDate(String noticeAuthDate) {
            this.noticeAuthDate = noticeAuthDate;
        }

        public String getSignIssue() {
            return signIssue;
        }

        public void setSignIssue(String signIssue) {
            this.signIssue = signIssue;
        }

        public String getIssueOrg() {
            return issueOrg;
        }

        public void setIssueOrg(String issueOrg) {
            this.issueOrg = issueOrg;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public int getRN() {
            return RN;
        }

        /**
         * Because RN begins with two capitals, JavaBeans introspection names this property RN
         * rather than rN.
         */
        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
