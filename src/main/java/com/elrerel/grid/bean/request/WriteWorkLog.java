/*
 * Holds log content, a category, a list of file strings, and an exception flag with its message,
 * all behind plain getters and setters. exceptionFlag is a string rather than a boolean. Nothing
 * here ties exceptionMsg to the flag, so a message can be set while the flag stays null, or the
 * other way round.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class WriteWorkLog {
    private String content;
    private List<String> files;
    private String category;
    private String exceptionFlag;
    private String exceptionMsg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExceptionFlag() {
        return exceptionFlag;
    }

    public void setExceptionFlag(String exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
}
