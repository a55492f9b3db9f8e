/*
 * Holds a list of RowsBean records, each giving a type, a flowDate, a flowReason and the names of
 * an in grid and an out grid, all as Strings. No field is checked or derived, and the class only
 * stores values and returns them.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class FlowRecorder {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * type is free text here, and nothing ties its value to whether inGridName or outGridName
         * is filled.
         */
        private String type;
        private String flowDate;
        private String inGridName;
        private String flowReason;
        private String outGridName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFlowDate() {
            return flowDate;
        }

        public void setFlowDate(String flowDate) {
            this.flowDate = flowDate;
        }

        public String getInGridName() {
            return inGridName;
        }

        public void setInGridName(String inGridName) {
            this.inGridName = inGridName;
        }

        public String getFlowReason() {
            return flowReason;
        }

        public void setFlowReason(String flowReason) {
            this.flowReason = flowReason;
        }

        public String getOutGridName() {
            return outGridName;
        }

        public void setOutGridName(String outGridName) {
            this.outGridName = outGridName;
        }
    }
}
