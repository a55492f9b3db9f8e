/*
 * Holds an id, a name, a type and a category for one item, all strings with no checks.
 */
package com.elrerel.grid.bean.response;

public class Equipment {
    /**
     * type and category are separate fields, and neither is derived from or checked against the
     * other.
     */
    private String type;
    private String id;
    private String name;
    private String category;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
