/*
 * A total with a list of rows, each holding jcYear and asResult as Strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Yearly {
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
        /**
         * Kept as a String, so sorting rows by it compares text, not numbers.
         */
        private String jcYear;
        private String asResult;

        public String getJcYear() {
            return jcYear;
        }

        public void setJcYear(String jcYear) {
            this.jcYear = jcYear;
        }

        public String getAsResult() {
            return asResult;
        }

        public void setAsResult(String asResult) {
            this.asResult = asResult;
        }
    }
}
