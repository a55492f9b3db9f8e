/*
 * Pairs a string total with a list of rows, each row holding four strings. The total is set on its
 * own rather than counted from the rows. Setters keep the caller's references.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class BranchInfo {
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
     * branchName, branchUscc, regDate and regOffice are all plain strings with no format check.
     * The same fields appear in BranchOffice.RowsBean, which also carries logOffice and logDate.
     */
    public static class RowsBean {
        private String branchName;
        private String branchUscc;
        private String regDate;
        private String regOffice;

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
    }
}
