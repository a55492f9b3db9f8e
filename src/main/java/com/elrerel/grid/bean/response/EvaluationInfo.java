/*
 * Carries a String total and a list of RowsBean entries, each holding two String values, through
 * plain getters and setters. Unlike Event, neither type in this file implements Serializable.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class EvaluationInfo {
    /**
     * Kept as text and never parsed or compared with rows.size(), so a value such as "12" next to
     * three rows is stored as is.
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
        private String assessLevel;
        private String levelValidity;

        public String getAssessLevel() {
            return assessLevel;
        }

        public void setAssessLevel(String assessLevel) {
            this.assessLevel = assessLevel;
        }

        public String getLevelValidity() {
            return levelValidity;
        }

        public void setLevelValidity(String levelValidity) {
            this.levelValidity = levelValidity;
        }
    }
}
