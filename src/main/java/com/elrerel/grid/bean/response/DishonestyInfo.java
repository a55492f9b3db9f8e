/*
 * Built like Dishonesty: a string total and rows that each hold a type, three enrolment fields and
 * three removal fields as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class DishonestyInfo {
    /**
     * Kept as text, so "0" and an empty rows list are separate facts that this class does not
     * reconcile.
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

    /**
     * Keeps the caller's list by reference, so a null argument makes getRows() return null.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Mirrors Dishonesty.RowsBean field for field but is its own class, so converting between them
     * means copying each of the seven properties.
     */
    public static class RowsBean {
        private String type;
        private String enrolCause;
        private String enrolDate;
        private String enrolOffice;
        /**
         * removeDate, removeCause and removeOffice may stay null while the enrolment fields are
         * set, and no rule here ties the two groups together or orders their dates.
         */
        private String removeDate;
        private String removeCause;
        private String removeOffice;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEnrolCause() {
            return enrolCause;
        }

        public void setEnrolCause(String enrolCause) {
            this.enrolCause = enrolCause;
        }

        public String getEnrolDate() {
            return enrolDate;
        }

        public void setEnrolDate(String enrolDate) {
            this.enrolDate = enrolDate;
        }

        public String getEnrolOffice() {
            return enrolOffice;
        }

        public void setEnrolOffice(String enrolOffice) {
            this.enrolOffice = enrolOffice;
        }

        public String getRemoveDate() {
            return removeDate;
        }

        public void setRemoveDate(String removeDate) {
            this.removeDate = removeDate;
        }

        public String getRemoveCause() {
            return removeCause;
        }

        public void setRemoveCause(String removeCause) {
            this.removeCause = removeCause;
        }

        public String getRemoveOffice() {
            return removeOffice;
        }

        public void setRemoveOffice(String removeOffice) {
            this.removeOffice = removeOffice;
        }
    }
}
