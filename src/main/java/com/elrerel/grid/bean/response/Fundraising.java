/*
 * Carries a paged set of rows: an int total beside a list of RowsBean, each row a flat record of
 * String and int fields behind plain getters and setters. Nothing here computes or checks values,
 * so whatever fills the object decides how total relates to the size of rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Fundraising {

    /**
     * Primitive int, so it reads as 0 until set and can never be null; it is stored apart from
     * rows and is not derived from rows.size().
     */
    private int total;
    /**
     * Null until setRows is called; the setter keeps the caller's list reference without copying,
     * so later changes to that list show through getRows.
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
     * Static nested, so rows can be created without a Fundraising instance.
     */
    public static class RowsBean {

        private String id;
        private String oid;
        private String cashReceBorr;
        private String finanActivities;
        /**
         * The two totals are ints while the other amount fields are Strings, so only these two
         * default to 0 and hold whole numbers; the String amounts stay null until set and are kept
         * exactly as given.
         */
        private int totalCashInflow;
        private String refundPay;
        private String payAccrual;
        private String payFinanActivities;
        private int totalCashOut;
        private String finanActivitiesFlow;
        /**
         * An int here, whereas HouseAssociation.RowsBean keeps RN as a String.
         */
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

        public String getCashReceBorr() {
            return cashReceBorr;
        }

        public void setCashReceBorr(String cashReceBorr) {
            this.cashReceBorr = cashReceBorr;
        }

        public String getFinanActivities() {
            return finanActivities;
        }

        public void setFinanActivities(String finanActivities) {
            this.finanActivities = finanActivities;
        }

        public int getTotalCashInflow() {
            return totalCashInflow;
        }

        public void setTotalCashInflow(int totalCashInflow) {
            this.totalCashInflow = totalCashInflow;
        }

        public String getRefundPay() {
            return refundPay;
        }

        public void setRefundPay(String refundPay) {
            this.refundPay = refundPay;
        }

        public String getPayAccrual() {
            return payAccrual;
        }

        public void setPayAccrual(String payAccrual) {
            this.payAccrual = payAccrual;
        }

        public String getPayFinanActivities() {
            return payFinanActivities;
        }

        public void setPayFinanActivities(String payFinanActivities) {
            this.payFinanActivities = payFinanActivities;
        }

        public int getTotalCashOut() {
            return totalCashOut;
        }

        public void setTotalCashOut(int totalCashOut) {
            this.totalCashOut = totalCashOut;
        }

        public String getFinanActivitiesFlow() {
            return finanActivitiesFlow;
        }

        public void setFinanActivitiesFlow(String finanActivitiesFlow) {
            this.finanActivitiesFlow = finanActivitiesFlow;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
