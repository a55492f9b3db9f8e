/*
 * Holds one ledger entry as nine string fields with one-line getters and setters and no logic.
 * Dates, keyword and content text are kept as given, with no field parsed, trimmed or checked, so
 * empty and null values pass through unchanged.
 */
package com.elrerel.grid.bean.response;

/** 台账详情（ledger/ledgerInfo/getLedger），字段同新增台账时提交的 */
public class LedgerDetail {
    /**
     * Null until set; the class has no constructor that requires it.
     */
    private String id;
    private String ledgerName;
    private String catalogName;
    private String depName;
    /**
     * ledgerDate and createDate are separate fields, and setting one never changes the other.
     */
    private String ledgerDate;
    /**
     * A single string field that the class does not split or tag, so readers decide how to
     * interpret its content.
     */
    private String personOrFile;
    private String ledgerKeyword;
    private String mainContent;
    private String createDate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLedgerName() { return ledgerName; }
    public void setLedgerName(String ledgerName) { this.ledgerName = ledgerName; }
    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public String getLedgerDate() { return ledgerDate; }
    public void setLedgerDate(String ledgerDate) { this.ledgerDate = ledgerDate; }
    public String getPersonOrFile() { return personOrFile; }
    public void setPersonOrFile(String personOrFile) { this.personOrFile = personOrFile; }
    public String getLedgerKeyword() { return ledgerKeyword; }
    public void setLedgerKeyword(String ledgerKeyword) { this.ledgerKeyword = ledgerKeyword; }
    public String getMainContent() { return mainContent; }
    public void setMainContent(String mainContent) { this.mainContent = mainContent; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
}
