/*
 * Carries a list of rows, each pairing a sort string with itemContent; nothing here orders rows by
 * sort.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class SecretCheckOptionItem {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * sort is a string, so comparing raw values orders them lexically, placing "10" before
         * "9"; parse to an integer for numeric order.
         */
        private String sort;
        private String itemContent;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }
    }
}
