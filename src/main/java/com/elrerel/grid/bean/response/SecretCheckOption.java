/*
 * Carries a list of rows, each with itemContent, status and itemNumber strings, and no logic
 * beyond storing and returning them.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class SecretCheckOption {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String itemContent;
        /**
         * status and itemNumber are text; nothing here limits status to set values or makes
         * itemNumber numeric, so callers parse or compare as needed.
         */
        private String status;
        private String itemNumber;

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getItemNumber() {
            return itemNumber;
        }

        public void setItemNumber(String itemNumber) {
            this.itemNumber = itemNumber;
        }
    }
}
