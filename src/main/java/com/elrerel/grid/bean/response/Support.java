/*
 * Paged result of rows described by number, project name, date, content and organisation, with a
 * total string; every field is a String, and there is no logic beyond getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Support {
    /**
     * Kept as text; nothing here checks it against rows.size().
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
     * Static nested type whose fields are independent strings; the date field fcsxDate is stored
     * unparsed, so any date comparison must happen elsewhere.
     */
    public static class RowsBean {
        private String zffcNum;
        private String zffcProName;
        private String fcsxDate;
        private String fcnr;
        private String fcOrg;

        public String getZffcNum() {
            return zffcNum;
        }

        public void setZffcNum(String zffcNum) {
            this.zffcNum = zffcNum;
        }

        public String getZffcProName() {
            return zffcProName;
        }

        public void setZffcProName(String zffcProName) {
            this.zffcProName = zffcProName;
        }

        public String getFcsxDate() {
            return fcsxDate;
        }

        public void setFcsxDate(String fcsxDate) {
            this.fcsxDate = fcsxDate;
        }

        public String getFcnr() {
            return fcnr;
        }

        public void setFcnr(String fcnr) {
            this.fcnr = fcnr;
        }

        public String getFcOrg() {
            return fcOrg;
        }

        public void setFcOrg(String fcOrg) {
            this.fcOrg = fcOrg;
        }
    }
}
