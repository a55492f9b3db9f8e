/*
 * Holds one page of records as a total count and a list of RowsBean entries. Each entry is a flat
 * record of mostly String fields with plain accessors. The outer object and its rows are filled
 * only through setters and read back through getters, with no conversion or checks. When never
 * set, total and the row's one int field read 0, and every other field reads null.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Punish {

    /**
     * Set by a separate call from rows and never compared with rows.size(), so the two values can
     * disagree.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String decNum;
        private String actType;
        /**
         * penDecDate, pubDate and punishDate are all Strings, so no date format is enforced.
         * Sorting or comparing them needs parsing by the caller first.
         */
        private String penDecDate;
        private String decOfficeName;
        private String id;
        private String actContent;
        private String pubDate;
        /**
         * Typed as Object, so it holds whatever value a caller supplies, such as a String, a Map
         * or a List. Readers must check its runtime type before casting.
         */
        private Object details;
        private String actPunish;
        private String punishDate;
        private String punishBasis;
        private String admPenType;
        private String punishName;
        private String punishOffice;

        private String punishRes;
        /**
         * Reached through getFId and setFId. JavaBeans decapitalization leaves a name with two
         * leading capitals unchanged, so introspection reports the property as FId rather than
         * fId.
         */
        private String fId;
        /**
         * A primitive int, so a row whose RN was never set reads 0, not null. Its accessors getRN
         * and setRN expose the property under the name RN.
         */
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getDecNum() {
            return decNum;
        }

        public void setDecNum(String decNum) {
            this.decNum = decNum;
        }

        public String getActType() {
            return actType;
        }

        public void setActType(String actType) {
            this.actType = actType;
        }

        public String getActContent() {
            return actContent;
        }

        public void setActContent(String actContent) {
            this.actContent = actContent;
        }

        public String getDecOfficeName() {
            return decOfficeName;
        }

        public void setDecOfficeName(String decOfficeName) {
            this.decOfficeName = decOfficeName;
        }

        public String getPenDecDate() {
            return penDecDate;
        }

        public void setPenDecDate(String penDecDate) {
            this.penDecDate = penDecDate;
        }

        public String getPubDate() {
            return pubDate;
        }

        public void setPubDate(String pubDate) {
            this.pubDate = pubDate;
        }

        public Object getDetails() {
            return details;
        }

        public void setDetails(Object details) {
            this.details = details;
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

        /**
         * Declared below its accessors. A Java field is visible to every method of its class
         * wherever it is declared, and this one has no initializer, so its position changes
         * nothing; it reads null until setPunishContent runs.
         */
        private String punishContent;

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

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
