/*
 * Wraps a list of RowsBean records, each a seven-field String record reached only through getters
 * and setters. Unlike several of the other wrappers there is no total field, so the list's own
 * size is the only count available.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class FirmInfo {
    /**
     * Null until setRows runs, and getRows returns that same list, so calling size() on the result
     * from a FirmInfo that was never set throws a NullPointerException.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String name;
        private String buildDate;
        private String legalName;
        /**
         * registeredCapital and buildDate are text rather than numbers or dates, so any format
         * sent in is kept unchanged.
         */
        private String registeredCapital;
        private String logo;
        private String id;
        private String uscc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public void setBuildDate(String buildDate) {
            this.buildDate = buildDate;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getRegisteredCapital() {
            return registeredCapital;
        }

        public void setRegisteredCapital(String registeredCapital) {
            this.registeredCapital = registeredCapital;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }
    }
}
