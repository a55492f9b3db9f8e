/*
 * Holds a title, body content and a list of file strings for an add request. Each is null until
 * set and is returned as stored, with the list handed back without copying.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class ExpAdd {
    private String content;
    private String title;
    private List<String> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
