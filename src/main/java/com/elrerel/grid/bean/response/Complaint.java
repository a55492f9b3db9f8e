/*
 * Holds complaint records as a total count plus a list of row beans, where each row is a set of
 * strings and one int. Values go in through the setters and come out through the getters
 * unchanged, and nothing checks that total matches the size of rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Complaint {

    /**
     * A primitive int, so it is 0 until set. It is kept apart from rows and may differ from
     * rows.size().
     */
    private int total;
    /**
     * Null until setRows is called; the getter returns the same list reference that was stored.
     */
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

    /**
     * A static nested type, so rows can be built without a Complaint instance. The date fields are
     * plain strings, kept in whatever form they arrive, with no parsing.
     */
    public static class RowsBean {
        private String id;
        /**
         * The accessors are getFId and setFId. Under JavaBeans rules these name the property FId,
         * while the field is fId, so field-based and accessor-based mapping see different names.
         */
        private String fId;
        private String letterNum;
        private String complainContent;
        private String letterDate;
        private String issueName;
        private String regOffice;
        private String regDate;
        private String manageDep;
        private String recoverInform;
        private String manageDate;
        /**
         * An int, so it reads 0 when never set rather than null. getRN and setRN give the property
         * name RN, which matches the field.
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

        public String getLetterNum() {
            return letterNum;
        }

        public void setLetterNum(String letterNum) {
            this.letterNum = letterNum;
        }

        public String getComplainContent() {
            return complainContent;
        }

        public void setComplainContent(String complainContent) {
            this.complainContent = complainContent;
        }

        public String getLetterDate() {
            return letterDate;
        }

        public void setLetterDate(String letterDate) {
            this.letterDate = letterDate;
        }

        public String getIssueName() {
            return issueName;
        }

        public void setIssueName(String issueName) {
            this.issueName = issueName;
        }

        public String getRegOffice() {
            return regOffice;
        }

        public void setRegOffice(String regOffice) {
            this.regOffice = regOffice;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getManageDep() {
            return manageDep;
        }

        public void setManageDep(String manageDep) {
            this.manageDep = manageDep;
        }

        public String getRecoverInform() {
            return recoverInform;
        }

        public void setRecoverInform(String recoverInform) {
            this.recoverInform = recoverInform;
        }

        public String getManageDate() {
            return manageDate;
        }

        public void setManageDate(String manageDate) {
            this.manageDate = manageDate;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
