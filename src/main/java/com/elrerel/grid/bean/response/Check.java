/*
 * Wraps a string total and a list of rows, each row holding a type, a user name, a creation date
 * and an id, all as strings with no parsing or checks.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Check {
    /**
     * A String rather than a number, so callers needing a count must parse it and handle null.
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

    /**
     * Every field starts null, and the setters accept any value, including empty strings.
     */
    public static class RowsBean {
        private String type;
        private String userName;
        private String createDate;
        private String id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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
