/*
 * Wraps a list of Row records, each holding num, reportTime, describe, gridName and EId as
 * Strings. Row has the fields of Event.RowsBean plus gridName, its number field is called num
 * rather than ENum, and neither class here implements Serializable.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class HandUp {
    /**
     * No total field sits next to this list, so the list's size is the only count available.
     */
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public static class Row {
        private String num;
        private String reportTime;
        private String describe;
        private String gridName;
        private String EId;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getEId() {
            return EId;
        }

        public void setEId(String EId) {
            this.EId = EId;
        }
    }
}
