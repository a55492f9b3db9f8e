/*
 * Holds one page of cash-flow rows: total is an int count given next to the rows list, and each
 * RowsBean records the inflow and outflow items for one entry. The per-item amounts are strings
 * while totalCashInflow and totalCashOut are ints. No method adds the items up, so the totals hold
 * whatever was set and can disagree with the items. Strings default to null and ints to 0 until
 * set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class MoneyFrom {

    private int total;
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

    /**
     * Stores the given list reference directly, so edits made to that list afterwards are visible
     * through getRows. Passing null leaves rows unset.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        /**
         * Typed as Object rather than String like receiveOperAction and payOperAction, so callers
         * must check its runtime type before casting.
         */
        private Object operActionCreat;
        private String acceptDonate;
        private String gatherCuotas;
        private String proService;
        private String sellCommodity;
        private String govSubsidy;
        private String receiveOperAction;
        /**
         * An int, so a fractional amount cannot be stored here, while the string item fields keep
         * whatever text they were given.
         */
        private int totalCashInflow;
        private String payStaff;
        private String buyService;
        private String payOperAction;
        /**
         * Set independently of payStaff, buyService and payOperAction. Nothing recomputes it when
         * those change.
         */
        private int totalCashOut;
        private String oid;
        private String id;
        private String donateFund;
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

        public Object getOperActionCreat() {
            return operActionCreat;
        }

        public void setOperActionCreat(Object operActionCreat) {
            this.operActionCreat = operActionCreat;
        }

        /**
         * RN keeps that exact property name under JavaBeans rules because its first two letters
         * are capitals.
         */
        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
