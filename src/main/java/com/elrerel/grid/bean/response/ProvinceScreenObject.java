/*
 * Carries one page of results as a total count plus a list of RowsBean rows. Each row is a flat
 * record of String fields with getters and setters and no logic. Values go in only through setters
 * and come out only through getters. Nothing converts, validates or derives a field, so every
 * date, flag-named value and count stays as the text it was given.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class ProvinceScreenObject {

    /**
     * Defaults to 0 and is set apart from rows. Nothing checks it against rows.size(), so it can
     * read 57 while rows holds 10.
     */
    private int total;
    /**
     * Stays null until setRows is called. getRows hands back that same list reference, so edits
     * made through it change this object's rows.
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
     * Static nested row type, so a row can be created without an enclosing ProvinceScreenObject.
     * Every field is a String, including isSync, isComp, isExceptionLast, isExceptionAll and
     * execNum. Callers must parse or compare that text themselves, and an unset field reads as
     * null.
     */
    public static class RowsBean {

        private String description;
        private String hzName;
        private String isSync;
        private String isComp;
        private String isExceptionLast;
        private String personTypeName;
        /**
         * lastCheckDate and lastCheckDateStr are separate fields with no link between them.
         * Setting one leaves the other unchanged, so keeping them in step is up to the caller.
         */
        private String lastCheckDate;
        private String placeTypeMax;
        private String isExceptionAll;
        private String placeType;
        private String cardNum;
        /**
         * The accessors for gName are getGName and setGName. JavaBeans decapitalization keeps a
         * name that starts with two capitals as it is, so introspection sees this property as
         * GName, not gName.
         */
        private String gName;
        private String objectId;
        private String execNum;
        private String personType;
        private String lastCheckDateStr;
        private String objectName;
        public String getPersonType() {
            return personType;
        }
        public void setPersonType(String personType) {
            this.personType = personType;
        }
        public String getPersonTypeName() {
            return personTypeName;
        }

        public void setPersonTypeName(String personTypeName) {
            this.personTypeName = personTypeName;
        }

        public String getPlaceTypeMax() {
            return placeTypeMax;
        }

        public void setPlaceTypeMax(String placeTypeMax) {
            this.placeTypeMax = placeTypeMax;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }


        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }



        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getLastCheckDate() {
            return lastCheckDate;
        }

        public void setLastCheckDate(String lastCheckDate) {
            this.lastCheckDate = lastCheckDate;
        }

        public String getLastCheckDateStr() {
            return lastCheckDateStr;
        }

        public void setLastCheckDateStr(String lastCheckDateStr) {
            this.lastCheckDateStr = lastCheckDateStr;
        }

        public String getIsExceptionLast() {
            return isExceptionLast;
        }

        public void setIsExceptionLast(String isExceptionLast) {
            this.isExceptionLast = isExceptionLast;
        }

        public String getExecNum() {
            return execNum;
        }

        public void setExecNum(String execNum) {
            this.execNum = execNum;
        }

        public String getIsExceptionAll() {
            return isExceptionAll;
        }

        public void setIsExceptionAll(String isExceptionAll) {
            this.isExceptionAll = isExceptionAll;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHzName() {
            return hzName;
        }

        public void setHzName(String hzName) {
            this.hzName = hzName;
        }

        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public String getIsSync() {
            return isSync;
        }

        public void setIsSync(String isSync) {
            this.isSync = isSync;
        }

        public String getIsComp() {
            return isComp;
        }

        public void setIsComp(String isComp) {
            this.isComp = isComp;
        }
    }
}
