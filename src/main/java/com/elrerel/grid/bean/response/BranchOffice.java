/*
 * Pairs a string total with a list of rows, each row holding six strings behind plain getters and
 * setters. The row type is separate from BranchInfo.RowsBean, even though it shares that type's
 * four fields.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class BranchOffice {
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
     * Adds logOffice and logDate to the branch name, code, registration date and registration
     * office. Nothing ties the log fields to the registration fields, so either pair may be set
     * alone.
     */
    public static class RowsBean {
        private String branchName;
        private String branchUscc;
        private String regDate;
        private String regOffice;
        /**
         * logOffice and logDate read null until set, which lets a row carry registration data with
         * no log values.
         */
        private String logOffice;
        private String logDate;

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchUscc() {
            return branchUscc;
        }

        public void setBranchUscc(String branchUscc) {
            this.branchUscc = branchUscc;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getRegOffice() {
            return regOffice;
        }

        public void setRegOffice(String regOffice) {
            this.regOffice = regOffice;
        }

        public String getLogOffice() {
            return logOffice;
        }

        public void setLogOffice(String logOffice) {
            this.logOffice = logOffice;
        }

        public String getLogDate() {
            return logDate;
        }

        public void setLogDate(String logDate) {
            this.logDate = logDate;
        }
    }
}
