/*
 * One node of a recursive tree: the children list holds more nodes of the same type, and select
 * marks a node that may be picked.
 */
package com.elrerel.commonlib.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 部门/人员树的节点：children 为下级，select 表示可否选中为结果。
 */
public class MoreTreeItem implements Serializable {

    private String id;
    private String name;
    private boolean select;
    /**
     * Null until set, so code walking the tree must handle both a null list and an empty one.
     */
    private List<MoreTreeItem> children;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public List<MoreTreeItem> getChildren() { return children; }
    public void setChildren(List<MoreTreeItem> children) { this.children = children; }
}
