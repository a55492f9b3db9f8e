/*
 * List of to-do rows with no total; each row holds a number, start date, description, grid name,
 * id, several flag strings, an activity name and a countdown. Everything in a row is a String,
 * including the flags and the countdown, so callers compare text and parse numbers themselves.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Todo {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public static class Row {
        private String no;
        private String startDate;
        private String description;
        private String gridName;
        private String id;
        /**
         * isCB, acceptCsFlag, dealCsFlag and delayFlag are text flags and read null when unset, so
         * putting the constant first, as in constant.equals(flag), avoids the NullPointerException
         * that flag.equals(constant) would throw.
         */
        private String isCB;
        private String acceptCsFlag;
        private String dealCsFlag;
        private String activityName;
        private String delayFlag;
        /**
         * countdown is a String; turning it into a number needs parsing, and Integer.parseInt
         * throws NumberFormatException on null or non-numeric text.
         */
        private String countdown;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsCB() {
            return isCB;
        }

        public void setIsCB(String isCB) {
            this.isCB = isCB;
        }

        public String getAcceptCsFlag() {
            return acceptCsFlag;
        }

        public void setAcceptCsFlag(String acceptCsFlag) {
            this.acceptCsFlag = acceptCsFlag;
        }

        public String getDealCsFlag() {
            return dealCsFlag;
        }

        public void setDealCsFlag(String dealCsFlag) {
            this.dealCsFlag = dealCsFlag;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getDelayFlag() {
            return delayFlag;
        }

        public void setDelayFlag(String delayFlag) {
            this.delayFlag = delayFlag;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }
    }
}
