/*
 * A two-level text/value tree: a top entry with a list of child entries.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VillageWorkType {
    /**
     * ChildrenBean has no children field of its own, so the tree can never be deeper than two
     * levels.
     */
    private List<ChildrenBean> children;
    private String text;
    private String value;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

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

    public static class ChildrenBean {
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
