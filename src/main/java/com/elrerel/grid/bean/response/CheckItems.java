/*
 * Pairs an outer text with a list of items, each item holding a code and its own text.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CheckItems {
    /**
     * Separate from each ItemsBean's text, so changing one leaves the others untouched.
     */
    private String text;
    private List<ItemsBean> items;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * A code paired with a text, and neither is checked for null.
     */
    public static class ItemsBean {
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
