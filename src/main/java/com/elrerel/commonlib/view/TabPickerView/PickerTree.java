package com.elrerel.commonlib.view.TabPickerView;

import java.util.List;

/**
 * 网格树的一级节点（gson 从 gridTree 等接口填充），children 是下级，可一直嵌套。
 */
public class PickerTree {

    private String id;
    private String name;
    private List<Children> children;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Children> getChildren() { return children; }
    public void setChildren(List<Children> children) { this.children = children; }

    /** 下级节点。 */
    public static class Children {
        private String id;
        private String name;
        private List<Children> children;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<Children> getChildren() { return children; }
        public void setChildren(List<Children> children) { this.children = children; }
    }
}
