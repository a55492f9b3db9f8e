/*
 * A paged search result: a total kept as a String and a list of short visit rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WalkSearch {
    /**
     * Stored as text and not tied to rows.size(), so it can give a count beyond the rows held.
     * Integer.parseInt on a null or non-numeric value would throw.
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
     * Carries a subset of the fields of VisitDetail under the same names. The id lets a row be
     * matched to its full detail.
     */
    public static class RowsBean {
        private String name;
        private String PType;
        private String VType;
        private String visitDate;
        private String visitUser;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPType() {
            return PType;
        }

        public void setPType(String PType) {
            this.PType = PType;
        }

        public String getVType() {
            return VType;
        }

        public void setVType(String VType) {
            this.VType = VType;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getVisitUser() {
            return visitUser;
        }

        public void setVisitUser(String visitUser) {
            this.visitUser = visitUser;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
