/*
 * Carries a count and a list of cash-flow rows, one RowsBean each, with the row items held as
 * Strings and the two row totals as ints. The count and the list are set separately and never
 * compared, so total need not equal rows.size(), and callers take each value as given.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CashFlow {

    private int total;
    /**
     * rows is stored by reference and is null until set, so an empty list and a missing list are
     * different states that a reader has to handle.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Each row keeps the String fields declared before totalCashInflow and those between it and
     * totalCashOut as text, while the two totals are ints; nothing sums the items, so each total
     * is taken as delivered and may disagree with its items.
     */
    public static class RowsBean {

        private String id;
        private String oid;

        private String acceptDonate;
        private String gatherCuotas;
        private String proService;
        private String sellCommodity;
        private String govSubsidy;
        private String receiveOperAction;
        /**
         * As ints, the totals hold whole units only: a fractional amount cannot be stored and sums
         * above 2,147,483,647 do not fit, while the String items carry no such limit.
         */
        private int totalCashInflow;
        private String donateFund;
        private String payStaff;
        private String buyService;
        private String payOperAction;

        private int totalCashOut;
        /**
         * operActionCreat comes after totalCashOut and is a String like the items; the bean does
         * not add it into either total.
         */
        private String operActionCreat;
        private int RN;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getAcceptDonate() {
            return acceptDonate;
        }

        public void setAcceptDonate(String acceptDonate) {
            this.acceptDonate = acceptDonate;
        }

        public String getGatherCuotas() {
            return gatherCuotas;
        }

        public void setGatherCuotas(String gatherCuotas) {
            this.gatherCuotas = gatherCuotas;
        }

        public String getProService() {
            return proService;
        }

        public void setProService(String proService) {
            this.proService = proService;
        }

        public String getSellCommodity() {
            return sellCommodity;
        }

        public void setSellCommodity(String sellCommodity) {
            this.sellCommodity = sellCommodity;
        }

        public String getGovSubsidy() {
            return govSubsidy;
        }

        public void setGovSubsidy(String govSubsidy) {
            this.govSubsidy = govSubsidy;
        }

        public String getReceiveOperAction() {
            return receiveOperAction;
        }

        public void setReceiveOperAction(String receiveOperAction) {
            this.receiveOperAction = receiveOperAction;
        }

        public int getTotalCashInflow() {
            return totalCashInflow;
        }

        public void setTotalCashInflow(int totalCashInflow) {
            this.totalCashInflow = totalCashInflow;
        }

        public String getDonateFund() {
            return donateFund;
        }

        public void setDonateFund(String donateFund) {
            this.donateFund = donateFund;
        }

        public String getPayStaff() {
            return payStaff;
        }

        public void setPayStaff(String payStaff) {
            this.payStaff = payStaff;
        }

        public String getBuyService() {
            return buyService;
        }

        public void setBuyService(String buyService) {
            this.buyService = buyService;
        }

        public String getPayOperAction() {
            return payOperAction;
        }

        public void setPayOperAction(String payOperAction) {
            this.payOperAction = payOperAction;
        }

        public int getTotalCashOut() {
            return totalCashOut;
        }

        public void setTotalCashOut(int totalCashOut) {
            this.totalCashOut = totalCashOut;
        }

        public String getOperActionCreat() {
            return operActionCreat;
        }

        public void setOperActionCreat(String operActionCreat) {
            this.operActionCreat = operActionCreat;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
