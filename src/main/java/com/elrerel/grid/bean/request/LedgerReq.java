/*
 * Holds the string fields of one ledger entry, each reached through its own getter and setter with
 * no checks. Attachment changes travel as text in files, and LedgerReq never builds or reads a
 * FileBean itself. The files text and any FileBean therefore stay in step only if the caller keeps
 * them so.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class LedgerReq {

    /**
     * ledgerId and catalogId are separate ids, and nothing here ties one to the other.
     */
    private String ledgerId;
    private String catalogId;
    private String ledgerDept;
    private String ledgerName;
    private String ledgerDate;
    /**
     * personOrFile is a single string whose allowed values are not enforced here.
     */
    private String personOrFile;
    private String ledgerKeyword;
    // JSON with "add" and "del" file path lists, see FileBean
    private String files;
    private String mainContent;
    private String scope;
    /**
     * scope and cigRole are stored as given, and nothing here restricts them.
     */
    private String cigRole;

    public String getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getLedgerDept() {
        return ledgerDept;
    }

    public void setLedgerDept(String ledgerDept) {
        this.ledgerDept = ledgerDept;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getLedgerDate() {
        return ledgerDate;
    }

    public void setLedgerDate(String ledgerDate) {
        this.ledgerDate = ledgerDate;
    }

    public String getPersonOrFile() {
        return personOrFile;
    }

    public void setPersonOrFile(String personOrFile) {
        this.personOrFile = personOrFile;
    }

    public String getLedgerKeyword() {
        return ledgerKeyword;
    }

    public void setLedgerKeyword(String ledgerKeyword) {
        this.ledgerKeyword = ledgerKeyword;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getCigRole() {
        return cigRole;
    }

    public void setCigRole(String cigRole) {
        this.cigRole = cigRole;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    /**
     * Static, so it can be created without a LedgerReq. del and add stay null until set, and a
     * path that appears in both lists is not detected here.
     */
    public static class FileBean {
        private List<String> del;
        private List<String> add;

        public List<String> getDel() {
            return del;
        }

        public void setDel(List<String> del) {
            this.del = del;
        }

        public List<String> getAdd() {
            return add;
        }

        public void setAdd(List<String> add) {
            this.add = add;
        }
    }

}
