/*
 * Same shape as ChangeInfo: a string total plus rows of changeItems, beChangeContent,
 * afChangeContent and changeDate, each a plain string field.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class ChangeTheFormula {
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

    /**
     * Keeps the given reference, so a null argument leaves rows null and callers must check before
     * iterating.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Has the same four properties as ChangeInfo.RowsBean but is a distinct type, so a list of one
     * cannot be assigned to the other without copying each field.
     */
    public static class RowsBean {
        private String changeItems;
        private String beChangeContent;
        private String afChangeContent;
        private String changeDate;

        public String getChangeItems() {
            return changeItems;
        }

        public void setChangeItems(String changeItems) {
            this.changeItems = changeItems;
        }

        public String getBeChangeContent() {
            return beChangeContent;
        }

        public void setBeChangeContent(String beChangeContent) {
            this.beChangeContent = beChangeContent;
        }

        public String getAfChangeContent() {
            return afChangeContent;
        }

        public void setAfChangeContent(String afChangeContent) {
            this.afChangeContent = afChangeContent;
        }

        public String getChangeDate() {
            return changeDate;
        }

        public void setChangeDate(String changeDate) {
            this.changeDate = changeDate;
        }
    }
}
