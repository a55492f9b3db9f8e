/*
 * Selectable two-level tree: treeData holds TreeDataBean groups with text, id, a select flag and
 * ChildrenBean entries, each leaf with its own select flag, id and textAll. The select flags are
 * independent booleans; nothing here keeps a group flag in step with its children.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class TaskPeriod {
    private List<TreeDataBean> treeData;

    public List<TreeDataBean> getTreeData() {
        return treeData;
    }

    public void setTreeData(List<TreeDataBean> treeData) {
        this.treeData = treeData;
    }

    public static class TreeDataBean {
        /**
         * Primitive boolean, so an unset flag reads false; isSelect follows the bean naming used
         * for boolean getters.
         */
        private boolean select;
        private List<ChildrenBean> children;
        private String text;
        private String id;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public static class ChildrenBean {
            private boolean select;
            private String id;
            /**
             * Leaves carry textAll instead of text, so code that reads labels must use a different
             * getter at each level.
             */
            private String textAll;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTextAll() {
                return textAll;
            }

            public void setTextAll(String textAll) {
                this.textAll = textAll;
            }
        }
    }
}
