/*
 * Pairs an id with a content string, both plain mutable fields that start null.
 */
package com.elrerel.grid.bean.response;

public class CustomIndex {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
