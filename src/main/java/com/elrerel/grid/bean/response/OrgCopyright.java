/*
 * Pairs a String total with a list of RowsBean records, each holding eight String fields; there is
 * no logic, only stored values returned as set. Nothing ties total to the list: a setter call on
 * one leaves the other untouched, so the two agree only if whoever fills the object keeps them in
 * step.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class OrgCopyright {
    /**
     * Text rather than a number, so a non-numeric value is stored without complaint and only fails
     * when some reader parses it.
     */
    private String total;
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
     * Static nested type with no reference to an OrgCopyright, so rows can be built and filled on
     * their own before being passed to setRows.
     */
    public static class RowsBean {
        private String certificateNum;
        private String regNum;
        private String workName;
        private String copyrightPson;
        private String rightGainMethod;
        private String interestField;
        /**
         * A plain String; no date format is enforced here, so comparisons must agree on one format
         * or parse first.
         */
        private String issueDate;
        private String issueOrg;

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }

        public String getRegNum() {
            return regNum;
        }

        public void setRegNum(String regNum) {
            this.regNum = regNum;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getCopyrightPson() {
            return copyrightPson;
        }

        public void setCopyrightPson(String copyrightPson) {
            this.copyrightPson = copyrightPson;
        }

        public String getRightGainMethod() {
            return rightGainMethod;
        }

        public void setRightGainMethod(String rightGainMethod) {
            this.rightGainMethod = rightGainMethod;
        }

        public String getInterestField() {
            return interestField;
        }

        public void setInterestField(String interestField) {
            this.interestField = interestField;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public String getIssueOrg() {
            return issueOrg;
        }

        public void setIssueOrg(String issueOrg) {
            this.issueOrg = issueOrg;
        }
    }
}
