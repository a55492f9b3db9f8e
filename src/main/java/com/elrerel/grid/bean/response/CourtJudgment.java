/*
 * Holds one page of court judgment records: total is an int count and rows is a list of RowsBean,
 * each row keeping its fields as plain strings plus an int RN. The two top-level values are set
 * separately, so nothing here makes total equal rows.size(); code that pages through results must
 * read total rather than count rows. No method converts or checks a value, and each getter returns
 * exactly what its setter stored.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CourtJudgment {
    private int total;
    /**
     * Null until setRows is called; the getter returns this same list reference, so changes a
     * caller makes to that list show up here.
     */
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
     * One record whose dates are kept as strings, so no format is checked; comparing them as text
     * only orders them correctly if every value uses the same fixed-width layout.
     */
    public static class RowsBean {
        private String id;
        private String oid;
        private String courtName;
        private String accuser;
        private String defendant;
        private String judgmentResult;
        private String judgmentDate;
        private String failureTime;
        private String executionTime;
        /**
         * Primitive int, so it reads 0 when never set.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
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
