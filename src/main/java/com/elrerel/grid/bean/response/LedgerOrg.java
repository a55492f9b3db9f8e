/*
 * Builds a tree of nodes, each with an id, category, text and level as strings, plus a child list
 * of the same type.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LedgerOrg {
    private String id;
    private String category;
    private String text;
    /**
     * Child nodes; null or empty means no children, and the type does not bound the depth.
     */
    private List<LedgerOrg> nodes;
    /**
     * Stored as text and set independently of where the node sits within nodes.
     */
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<LedgerOrg> getNodes() {
        return nodes;
    }

    public void setNodes(List<LedgerOrg> nodes) {
        this.nodes = nodes;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
