/*
 * Wraps a list of value and text pairs under the single property checkRiskLevel.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CheckRiskLevel {
    /**
     * The field name repeats the class name, so the bean property is checkRiskLevel, reached
     * through getCheckRiskLevel().
     */
    private List<CheckRiskLevelBean> checkRiskLevel;

    public List<CheckRiskLevelBean> getCheckRiskLevel() {
        return checkRiskLevel;
    }

    public void setCheckRiskLevel(List<CheckRiskLevelBean> checkRiskLevel) {
        this.checkRiskLevel = checkRiskLevel;
    }

    /**
     * value and text are set independently, and no mapping between them is kept here.
     */
    public static class CheckRiskLevelBean {
        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
