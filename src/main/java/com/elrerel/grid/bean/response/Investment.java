/*
 * Holds a total and a list of RowsBean rows. Each row is a flat record of mostly String fields
 * plus three int fields. Every member is a plain getter or setter, with no sums or checks, so any
 * relation between the figures has to be kept by the code that fills them.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Investment {

    /**
     * Stored apart from rows. Nothing keeps it equal to rows.size(). When never set it reads 0.
     */
    private int total;
    /**
     * Null until setRows is called. The getter hands back the stored list itself.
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
     * Most amounts here are Strings while totalCashInflow and totalCashOut are ints, so code that
     * compares or adds them must parse the strings first. The row never computes either total from
     * the other fields.
     */
    public static class RowsBean {

        private String id;
        private String oid;
        private String recouCapOut;
        private String gainEarnings;
        private String fixedIntangAssets;
        private String investActivity;
        /**
         * As an int it holds only whole numbers. It reads 0 when never set, and that cannot be
         * told apart from a real zero.
         */
        private int totalCashInflow;
        private String payFixedIntangAssets;
        private String investmentPay;
        private String payInvestActivity;
        /**
         * Follows the same int rules as totalCashInflow. It is not derived from
         * payFixedIntangAssets, investmentPay or payInvestActivity.
         */
        private int totalCashOut;
        private String investActivityFlows;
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

        public String getRecouCapOut() {
            return recouCapOut;
        }

        public void setRecouCapOut(String recouCapOut) {
            this.recouCapOut = recouCapOut;
        }

        public String getGainEarnings() {
            return gainEarnings;
        }

        public void setGainEarnings(String gainEarnings) {
            this.gainEarnings = gainEarnings;
        }

        public String getFixedIntangAssets() {
            return fixedIntangAssets;
        }

        public void setFixedIntangAssets(String fixedIntangAssets) {
            this.fixedIntangAssets = fixedIntangAssets;
        }

        public String getInvestActivity() {
            return investActivity;
        }

        public void setInvestActivity(String investActivity) {
            this.investActivity = investActivity;
        }

        public int getTotalCashInflow() {
            return totalCashInflow;
        }

        public void setTotalCashInflow(int totalCashInflow) {
            this.totalCashInflow = totalCashInflow;
        }

        public String getPayFixedIntangAssets() {
            return payFixedIntangAssets;
        }

        public void setPayFixedIntangAssets(String payFixedIntangAssets) {
            this.payFixedIntangAssets = payFixedIntangAssets;
        }

        public String getInvestmentPay() {
            return investmentPay;
        }

        public void setInvestmentPay(String investmentPay) {
            this.investmentPay = investmentPay;
        }

        public String getPayInvestActivity() {
            return payInvestActivity;
        }

        public void setPayInvestActivity(String payInvestActivity) {
            this.payInvestActivity = payInvestActivity;
        }

        public int getTotalCashOut() {
            return totalCashOut;
        }

        public void setTotalCashOut(int totalCashOut) {
            this.totalCashOut = totalCashOut;
        }

        public String getInvestActivityFlows() {
            return investActivityFlows;
        }

        public void setInvestActivityFlows(String investActivityFlows) {
            this.investActivityFlows = investActivityFlows;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
