/*
 * Pairs a string total with a list of rows, each row holding ten strings with their getters and
 * setters and no other logic. The total is not computed from the rows, so a caller reading it gets
 * whatever was set, and null if nothing was. Setters keep the caller's references.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Administrative {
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
     * All ten values, including both dates, are strings, so no date format or order is checked.
     * For example, a punishDate earlier than penDecDate is stored unchanged.
     */
    public static class RowsBean {
        /**
         * decNum is text, so leading zeros or letters in it are kept as given.
         */
        private String decNum;
        private String punishName;
        private String actPunish;
        private String punishContent;
        private String punishBasis;
        private String admPenType;
        private String punishOffice;
        /**
         * penDecDate and punishDate are two separate fields; setting one does not fill in the
         * other.
         */
        private String penDecDate;
        private String punishRes;
        private String punishDate;

        public String getDecNum() {
            return decNum;
        }

        public void setDecNum(String decNum) {
            this.decNum = decNum;
        }

        public String getPunishName() {
            return punishName;
        }

        public void setPunishName(String punishName) {
            this.punishName = punishName;
        }

        public String getActPunish() {
            return actPunish;
        }

        public void setActPunish(String actPunish) {
            this.actPunish = actPunish;
        }

        public String getPunishContent() {
            return punishContent;
        }

        public void setPunishContent(String punishContent) {
            this.punishContent = punishContent;
        }

        public String getPunishBasis() {
            return punishBasis;
        }

        public void setPunishBasis(String punishBasis) {
            this.punishBasis = punishBasis;
        }

        public String getAdmPenType() {
            return admPenType;
        }

        public void setAdmPenType(String admPenType) {
            this.admPenType = admPenType;
        }

        public String getPunishOffice() {
            return punishOffice;
        }

        public void setPunishOffice(String punishOffice) {
            this.punishOffice = punishOffice;
        }

        public String getPenDecDate() {
            return penDecDate;
        }

        public void setPenDecDate(String penDecDate) {
            this.penDecDate = penDecDate;
        }

        public String getPunishRes() {
            return punishRes;
        }

        public void setPunishRes(String punishRes) {
            this.punishRes = punishRes;
        }

        public String getPunishDate() {
            return punishDate;
        }

        public void setPunishDate(String punishDate) {
            this.punishDate = punishDate;
        }
    }
}
