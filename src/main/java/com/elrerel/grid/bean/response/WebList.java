/*
 * A total and a list of rows, each with a name, a type and a url. It has the same fields as
 * WebInfo but its own nested RowsBean, so rows of one cannot go into the other's list.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WebList {
    /**
     * Held as text; parse it before any arithmetic, and expect null if it was never set.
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
        private String webName;
        private String type;
        private String url;

        public String getWebName() {
            return webName;
        }

        public void setWebName(String webName) {
            this.webName = webName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
