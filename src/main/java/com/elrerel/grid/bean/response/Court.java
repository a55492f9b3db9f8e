/*
 * Holds court records as a total count plus a list of row beans, where each row is a set of
 * strings and one int. Values pass through the setters and getters as given, with no checks, and
 * total is not tied to the size of rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Court {

    /**
     * A primitive int, 0 unless set, and independent of how many rows are stored.
     */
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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * The judgment, failure and execution date and time fields are plain strings, with no parsing
     * or format check.
     */
    public static class RowsBean {
        private String id;
        /**
         * Here the field is the lowercase fid with getFid and setFid, so the JavaBeans property is
         * fid. In Complaint, the fId field with getFId gives the property FId instead.
         */
        private String fid;
        private String courtName;
        private String accuser;
        private String defendant;
        private String judgmentResult;
        private String judgmentDate;
        private String failureTime;
        private String executionTime;
        /**
         * An int, so it is 0 when not set. The property name from getRN is RN, which matches the
         * field.
         */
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

        public String getCourtName() {
            return courtName;
        }

        public void setCourtName(String courtName) {
            this.courtName = courtName;
        }

        public String getAccuser() {
            return accuser;
        }

        public void setAccuser(String accuser) {
            this.accuser = accuser;
        }

        public String getDefendant() {
            return defendant;
        }

        public void setDefendant(String defendant) {
            this.defendant = defendant;
        }

        public String getJudgmentResult() {
            return judgmentResult;
        }

        public void setJudgmentResult(String judgmentResult) {
            this.judgmentResult = judgmentResult;
        }

        public String getJudgmentDate() {
            return judgmentDate;
        }

        public void setJudgmentDate(String judgmentDate) {
            this.judgmentDate = judgmentDate;
        }

        public String getFailureTime() {
            return failureTime;
        }

        public void setFailureTime(String failureTime) {
            this.failureTime = failureTime;
        }

        public String getExecutionTime() {
            return executionTime;
        }

        public void setExecutionTime(String executionTime) {
            this.executionTime = executionTime;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
