/*
 * Holds two lists of text and value pairs, common and history, each with its own nested type.
 * CommonBean and HistoryBean have identical fields and accessors but are distinct classes, so an
 * item from one list cannot go into the other without copying its fields.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class History {
    private List<CommonBean> common;
    /**
     * Independent of common, and nothing here removes entries that appear in both lists.
     */
    private List<HistoryBean> history;

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(List<HistoryBean> history) {
        this.history = history;
    }

    public static class CommonBean {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class HistoryBean {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
