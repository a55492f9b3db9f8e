/*
 * Holds a total as a string and a list of rows, each with four string fields, behind plain getters
 * and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LegalAction {
    /**
     * Set on its own and never compared with rows, so it can differ from rows.size(), for example
     * a total of "20" with only 10 rows present; parse it before using it as a number.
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
     * Static nested, so rows are built and filled independently of the outer object.
     */
    public static class RowsBean {
        private String prosecutor;
        private String causeAction;
        /**
         * A date kept as text; no format is checked here.
         */
        private String proseDate;
        private String acceptOrgname;

        public String getProsecutor() {
            return prosecutor;
        }

        public void setProsecutor(String prosecutor) {
            this.prosecutor = prosecutor;
        }

        public String getCauseAction() {
            return causeAction;
        }

        public void setCauseAction(String causeAction) {
            this.causeAction = causeAction;
        }

        public String getProseDate() {
            return proseDate;
        }

        public void setProseDate(String proseDate) {
            this.proseDate = proseDate;
        }

        public String getAcceptOrgname() {
            return acceptOrgname;
        }

        public void setAcceptOrgname(String acceptOrgname) {
            this.acceptOrgname = acceptOrgname;
        }
    }
}
