/*
 * Holds one help record as String fields plus an attached list of FilesBean, with a getter and
 * setter per field and no logic of its own.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;

import java.util.List;

public class HelpDeatail {

    /**
     * Dates are plain Strings with no parsing, so their format is whatever the caller stores, and
     * nothing checks dateLimit against helpDate.
     */
    private String helpDate;
    private String helpType;
    private String helpDepartment;
    /**
     * Cash and amount values are Strings too, so any numeric use needs parsing by the caller.
     */
    private String helpCash;
    private String helpMaterial;
    private String helpAmount;
    private String helpContent;
    private String remarks;
    private String dateLimit;
    /**
     * Null until setFiles is called; the setter keeps the given list reference rather than copying
     * it, so later changes the caller makes to that list are visible through getFiles.
     */
    private List<FilesBean> files;

    public String getHelpDate() {
        return helpDate;
    }

    public void setHelpDate(String helpDate) {
        this.helpDate = helpDate;
    }

    public String getHelpType() {
        return helpType;
    }

    public void setHelpType(String helpType) {
        this.helpType = helpType;
    }

    public String getHelpDepartment() {
        return helpDepartment;
    }

    public void setHelpDepartment(String helpDepartment) {
        this.helpDepartment = helpDepartment;
    }

    public String getHelpCash() {
        return helpCash;
    }

    public void setHelpCash(String helpCash) {
        this.helpCash = helpCash;
    }

    public String getHelpMaterial() {
        return helpMaterial;
    }

    public void setHelpMaterial(String helpMaterial) {
        this.helpMaterial = helpMaterial;
    }

    public String getHelpAmount() {
        return helpAmount;
    }

    public void setHelpAmount(String helpAmount) {
        this.helpAmount = helpAmount;
    }

    public String getHelpContent() {
        return helpContent;
    }

    public void setHelpContent(String helpContent) {
        this.helpContent = helpContent;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public String getDateLimit() {
        return dateLimit;
    }

    public void setDateLimit(String dateLimit) {
        this.dateLimit = dateLimit;
    }
}
