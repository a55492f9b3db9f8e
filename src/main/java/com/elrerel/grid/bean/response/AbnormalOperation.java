/*
 * Same shape as Abnormal: a string total set independently of a list of rows, each held behind a
 * plain getter and setter. Because the nested RowsBean is its own type, rows from this class and
 * from Abnormal cannot be put in each other's lists, even though their fields match.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class AbnormalOperation {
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
     * Six string fields, an enrol date, cause and office and a remove date, cause and office; no
     * check relates the enrol values to the remove values.
     */
    public static class RowsBean {
        private String enrolDate;
        private String enrolCause;
        private String enrolOffice;
        private String removeCause;
        private String removeDate;
        private String removeOffice;

        public String getEnrolDate() {
            return enrolDate;
        }

        public void setEnrolDate(String enrolDate) {
            this.enrolDate = enrolDate;
        }

        public String getEnrolCause() {
            return enrolCause;
        }

        public void setEnrolCause(String enrolCause) {
            this.enrolCause = enrolCause;
        }

        public String getEnrolOffice() {
            return enrolOffice;
        }

        public void setEnrolOffice(String enrolOffice) {
            this.enrolOffice = enrolOffice;
        }

        public String getRemoveCause() {
            return removeCause;
        }

        public void setRemoveCause(String removeCause) {
            this.removeCause = removeCause;
        }

        public String getRemoveDate() {
            return removeDate;
        }

        public void setRemoveDate(String removeDate) {
            this.removeDate = removeDate;
        }

        public String getRemoveOffice() {
            return removeOffice;
        }

        public void setRemoveOffice(String removeOffice) {
            this.removeOffice = removeOffice;
        }
    }
}
