/*
 * Carries a string total and a list of rows, each row holding seven string fields named for a
 * license, its number, office and dates. Getters return the stored values as set, nulls included.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Permit {
    /**
     * Stored as text; a caller needing a number must parse it, and nothing here keeps it equal to
     * rows.size().
     */
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the list reference held by this object, not a copy, so edits through it change this
     * Permit.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String licenseName;
        private String licenseNum;
        private String licenseOffice;
        /**
         * The four date-named fields are plain strings with no format enforced, so comparing
         * validityStart with validityEnd needs parsing first; compareTo on the raw strings matches
         * date order only if both share a fixed-width, year-first layout.
         */
        private String issuanceDate;
        private String validityStart;
        private String validityEnd;
        private String licenseApplyDate;

        public String getLicenseName() {
            return licenseName;
        }

        public void setLicenseName(String licenseName) {
            this.licenseName = licenseName;
        }

        public String getLicenseNum() {
            return licenseNum;
        }

        public void setLicenseNum(String licenseNum) {
            this.licenseNum = licenseNum;
        }

        public String getLicenseOffice() {
            return licenseOffice;
        }

        public void setLicenseOffice(String licenseOffice) {
            this.licenseOffice = licenseOffice;
        }

        public String getIssuanceDate() {
            return issuanceDate;
        }

        public void setIssuanceDate(String issuanceDate) {
            this.issuanceDate = issuanceDate;
        }

        public String getValidityStart() {
            return validityStart;
        }

        public void setValidityStart(String validityStart) {
            this.validityStart = validityStart;
        }

        public String getValidityEnd() {
            return validityEnd;
        }

        public void setValidityEnd(String validityEnd) {
            this.validityEnd = validityEnd;
        }

        public String getLicenseApplyDate() {
            return licenseApplyDate;
        }

        public void setLicenseApplyDate(String licenseApplyDate) {
            this.licenseApplyDate = licenseApplyDate;
        }
    }
}
