/*
 * Plain data holders for a picker tree: a top-level node with id, name, text and value, whose
 * children list nests Children nodes to any depth. No method here reads or checks the fields, so
 * any of them may be null, including children on leaf nodes.
 */
package com.elrerel.commonlib.view.TabPickerView;

import java.util.List;

/**
 * 网格树的一级节点（gson 从 gridTree 等接口填充），children 是下级，可一直嵌套。
 * 部门列表的节点带 text/value，调用方把它们抄到 name/id。
 */
public class PickerTree {

    private String id;
    private String name;
    private String text;
    private String value;
    /**
     * Only the top level has text and value; every lower level is a Children, which carries just
     * id, name and its own children.
     */
    private List<Children> children;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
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
