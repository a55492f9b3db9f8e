/*
 * Wraps a list of rows, each carrying a ledger name, department name, creation date, catalog name
 * and id as plain strings with getters and setters. No field is checked or converted, so every
 * value, including createDate, stays exactly the text that was set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Ledger {
    /**
     * Null until setRows is called; the getter returns the stored list object itself, so changes
     * made through it show in the holder.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String ledgerName;
        private String depName;
        private String createDate;
        private String catalogName;
        /**
         * The only row field used as an identifier; nothing here enforces uniqueness across rows.
         */
        private String id;

        public String getLedgerName() {
            return ledgerName;
        }

        public void setLedgerName(String ledgerName) {
            this.ledgerName = ledgerName;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
