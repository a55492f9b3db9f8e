/*
 * Pairs a ledger name with a ledger id, both stored as unchecked strings behind plain getters and
 * setters.
 */
package com.elrerel.grid.bean.response;

public class LedgerBook {
    private String ledgerName;
    private String ledgerId;

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }
}
