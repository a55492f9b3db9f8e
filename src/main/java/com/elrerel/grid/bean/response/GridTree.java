/*
 * Models a tree. The root GridTree has an id, a name and a list of Children, and each Children
 * node has the same three fields, which allows nesting to any depth. The classes only store and
 * return these values.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class GridTree {
    private String id;
    private String name;
    private List<Children> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        private String id;
        private String name;
        /**
         * This list is typed as Children, which makes the structure recursive. Leaves carry either
         * null or an empty list, depending on what was set, so recursive walks must handle both.
         */
        private List<Children> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }
    }
}
