/*
 * Two-level choice tree: each instance is a top-level option with its own value and text plus a
 * list of child options, and each Children entry is a leaf value/text pair with no further
 * nesting.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class PlaceSelectType {
    /**
     * Null until setChildren is called, so callers must check before iterating.
     */
    private List<Children> children;
    private String value;
    private String text;

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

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

    public static class Children {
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
