/*
 * Wraps a list of RowsBean records, with no total, where each row has six String fields including
 * num and id; nothing is computed, so ordering and numbering come from whoever fills the list.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PatrolList {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * num is a String, so sorting rows by it compares text: "10" sorts before "9" unless the
         * values are parsed first.
         */
        private String num;
        private String checkTime;
        private String name;
        private String checkPlace;
        /**
         * checkDuration is text with no unit fixed here; any arithmetic needs parsing, which fails
         * on null.
         */
        private String checkDuration;
        private String id;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCheckPlace() {
            return checkPlace;
        }

        public void setCheckPlace(String checkPlace) {
            this.checkPlace = checkPlace;
        }

        public String getCheckDuration() {
            return checkDuration;
        }

        public void setCheckDuration(String checkDuration) {
            this.checkDuration = checkDuration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
