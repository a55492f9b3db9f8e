/*
 * Models a tree of value/text nodes: the root is a PeopleType and each level below is a list of
 * Children, which nests Children to any depth.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleType {
    private String value;
    private String text;
    private List<Children> children;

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

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /**
     * Same three fields as PeopleType but a distinct type, so a PeopleType can't go into a
     * children list. A leaf may hold null or an empty list, and nothing here tells them apart, so
     * a recursive walk must handle both.
     */
    public static class Children {
        private String value;
        private String text;
        private List<Children> children;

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

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }
    }
}
