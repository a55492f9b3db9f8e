/*
 * Two-level tree: the root holds ChildrenBeanX nodes with id and objectName, and each of those
 * holds ChildrenBean leaves with the same two fields. Leaves have no children list, so the depth
 * is fixed, and a deeper tree would need another nested type.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class TaskObjectTree {
    private List<ChildrenBeanX> children;

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    public static class ChildrenBeanX {
        private String id;
        private String objectName;
        /**
         * Null until set; code walking the tree must check both this list and the root children
         * for null.
         */
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {
            private String objectName;
            private String id;

            public String getObjectName() {
                return objectName;
            }

            public void setObjectName(String objectName) {
                this.objectName = objectName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
