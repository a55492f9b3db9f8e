/*
 * Holds a numeric total and a list of rows, where each row keeps nine string properties for one
 * entry: num, time, name, id, finishDate, checkPlace, createDate, checkTime and checkDuration.
 * None of them is parsed, checked or derived from another here.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CheckList {
    /**
     * Unlike the string totals of the other response holders, this is a primitive int, so it reads
     * 0 rather than null when never set and cannot mark absence.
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
        /**
         * num is a String, so ordering rows by it compares text, and "10" sorts before "9" unless
         * it is parsed first.
         */
        private String num;
        private String time;
        private String name;
        private String id;
        private String finishDate;
        private String checkPlace;
        private String createDate;
        /**
         * checkTime and checkDuration are stored separately, and nothing here derives one from the
         * other or from createDate and finishDate.
         */
        private String checkTime;
        private String checkDuration;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getCheckPlace() {
            return checkPlace;
        }

        public void setCheckPlace(String checkPlace) {
            this.checkPlace = checkPlace;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getCheckDuration() {
            return checkDuration;
        }

        public void setCheckDuration(String checkDuration) {
            this.checkDuration = checkDuration;
        }
    }
}
