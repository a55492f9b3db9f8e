/*
 * Forms a tree in which each node holds a level, id and name as strings, plus a list of child
 * nodes of the same type.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LedgerCatalog {
    /**
     * Text, not a number; nothing here checks it against the node's actual depth in subObj.
     */
    private String ledgerLevel;
    private String ledgerId;
    private String ledgerName;
    /**
     * Children of this node; a null or empty list marks a leaf, and the type puts no limit on
     * depth, so recursive walks must stop on both cases.
     */
    private List<LedgerCatalog> subObj;

    public String getLedgerLevel() {
        return ledgerLevel;
    }

    public void setLedgerLevel(String ledgerLevel) {
        this.ledgerLevel = ledgerLevel;
    }

    public String getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public List<LedgerCatalog> getSubObj() {
        return subObj;
    }

    public void setSubObj(List<LedgerCatalog> subObj) {
        this.subObj = subObj;
    }
}
