/*
 * Holds only a list of rows, with no total field, so a caller wanting a count must take it from
 * the list itself. The getter returns null until setRows is called.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Assign {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Each row holds five strings: num, checkPlace, checkUser, createDate and id. Because
     * createDate is text, sorting rows by it compares characters rather than dates.
     */
    public static class RowsBean {
        /**
         * num is text, so a value like "10" sorts before "9" when compared as strings.
         */
        private String num;
        private String checkPlace;
        private String checkUser;
        private String createDate;
        private String id;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCheckPlace() {
            return checkPlace;
        }

        public void setCheckPlace(String checkPlace) {
            this.checkPlace = checkPlace;
        }

        public String getCheckUser() {
            return checkUser;
        }

        public void setCheckUser(String checkUser) {
            this.checkUser = checkUser;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
