/*
 * Holds a String total and a list of RowsBean entries with ENum, reportTime and EId, through plain
 * getters and setters. It has the same shape as Event, but with no describe field and without
 * Serializable.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class EventInfo {
    /**
     * Stored as text, and nothing keeps it in step with the number of rows.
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

    public static class RowsBean {
        private String ENum;
        private String reportTime;
        private String EId;

        public String getENum() {
            return ENum;
        }

        public void setENum(String ENum) {
            this.ENum = ENum;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getEId() {
            return EId;
        }

        public void setEId(String EId) {
            this.EId = EId;
        }
    }
}
