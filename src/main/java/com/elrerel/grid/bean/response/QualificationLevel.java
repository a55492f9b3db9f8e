/*
 * Carries a string total and a list of rows, each with eight string fields for a certificate's
 * name, rank, number, issuing office, issue date, validity start and end, and range. Nothing
 * converts, validates or defaults these values; getters return exactly what the setters stored.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class QualificationLevel {
    /**
     * Text rather than a number; parse before using it as a count, and expect no guarantee that it
     * equals rows.size().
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
        private String certificateName;
        private String aptitudeRank;
        private String certificateNum;
        private String issuerOffice;
        /**
         * issuerDate, validityStart and validityEnd are free-form strings, so date checks such as
         * whether a certificate is still valid must parse them first; nothing here enforces start
         * before end.
         */
        private String issuerDate;
        private String validityStart;
        private String validityEnd;
        /**
         * aptitudeRange is a single string rather than a pair of bounds, so any structure inside
         * it is left to the caller.
         */
        private String aptitudeRange;

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getAptitudeRank() {
            return aptitudeRank;
        }

        public void setAptitudeRank(String aptitudeRank) {
            this.aptitudeRank = aptitudeRank;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }

        public String getIssuerOffice() {
            return issuerOffice;
        }

        public void setIssuerOffice(String issuerOffice) {
            this.issuerOffice = issuerOffice;
        }

        public String getIssuerDate() {
            return issuerDate;
        }

        public void setIssuerDate(String issuerDate) {
            this.issuerDate = issuerDate;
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

        public String getAptitudeRange() {
            return aptitudeRange;
        }

        public void setAptitudeRange(String aptitudeRange) {
            this.aptitudeRange = aptitudeRange;
        }
    }
}
