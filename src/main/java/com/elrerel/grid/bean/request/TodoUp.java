/*
 * Holds a describe text, an eId and two lists of file strings, addFiles and delFiles, each behind
 * a plain getter and setter. Both lists are stored as passed. Nothing here stops the same string
 * from appearing in both lists.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class TodoUp {
    private List<String> addFiles;
    private List<String> delFiles;
    private String describe;
    private String eId;

    public List<String> getAddFiles() {
        return addFiles;
    }

    public void setAddFiles(List<String> addFiles) {
        this.addFiles = addFiles;
    }

    public List<String> getDelFiles() {
        return delFiles;
    }

    public void setDelFiles(List<String> delFiles) {
        this.delFiles = delFiles;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * The accessors geteId and seteId keep the lowercase e, which maps them to the property eId.
     */
    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }
}
