/*
 * Holds a page of shareholder rows as a total count and a list of RowsBean entries, with plain
 * accessors and no logic. Each row keeps its amounts, ratio and dates as Strings, so nothing here
 * parses, sums or validates them. Only RN is an int. Rows implement Serializable, while the outer
 * page object does not.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

public class ShareholderInfo {

    /**
     * Set apart from rows and reads 0 until set. Nothing checks it against rows.size().
     */
    private int total;
    /**
     * Null until setRows runs. getRows returns the same list, so changes made through it reach
     * this object.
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

    public static class RowsBean implements Serializable{
        private String id;
        /**
         * Reached via getFId and setFId. A name that starts with two capitals is not
         * decapitalized, so JavaBeans introspection reports this property as FId.
         */
        private String fId;
        private String stockhName;
        private String stockhType;
        private String cardType;
        private String cardNum;
        /**
         * contriRatio and the contribution sums are Strings. A percentage or an amount must be
         * parsed by the caller before any arithmetic, and an unset value is null.
         */
        private String contriRatio;
        /**
         * The dues fields (duesContriSum, duesContriDate, duesContriWays, duesPubDate) and the
         * paid fields below run in parallel but are kept separate. Setting one group never fills
         * the other.
         */
        private String duesContriSum;
        private String duesContriDate;
        private String duesContriWays;
        private String duesPubDate;
        private String paidContriSum;
        private String paidContriDate;
        private String paidContriWays;
        private String paidPubDate;
        /**
         * A primitive int, so an unset RN reads 0. Every field here is a String or an int, which
         * keeps the row writable through Java serialization.
         */
        private int RN;
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getStockhName() {
            return stockhName;
        }

        public void setStockhName(String stockhName) {
            this.stockhName = stockhName;
        }

        public String getStockhType() {
            return stockhType;
        }

        public void setStockhType(String stockhType) {
            this.stockhType = stockhType;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getContriRatio() {
            return contriRatio;
        }

        public void setContriRatio(String contriRatio) {
            this.contriRatio = contriRatio;
        }

        public String getDuesContriSum() {
            return duesContriSum;
        }

        public void setDuesContriSum(String duesContriSum) {
            this.duesContriSum = duesContriSum;
        }

        public String getDuesContriDate() {
            return duesContriDate;
        }

        public void setDuesContriDate(String duesContriDate) {
            this.duesContriDate = duesContriDate;
        }

        public String getDuesContriWays() {
            return duesContriWays;
        }

        public void setDuesContriWays(String duesContriWays) {
            this.duesContriWays = duesContriWays;
        }

        public String getDuesPubDate() {
            return duesPubDate;
        }

        public void setDuesPubDate(String duesPubDate) {
            this.duesPubDate = duesPubDate;
        }

        public String getPaidContriSum() {
            return paidContriSum;
        }

        public void setPaidContriSum(String paidContriSum) {
            this.paidContriSum = paidContriSum;
        }

        public String getPaidContriDate() {
            return paidContriDate;
        }

        public void setPaidContriDate(String paidContriDate) {
            this.paidContriDate = paidContriDate;
        }

        public String getPaidContriWays() {
            return paidContriWays;
        }

        public void setPaidContriWays(String paidContriWays) {
            this.paidContriWays = paidContriWays;
        }

        public String getPaidPubDate() {
            return paidPubDate;
        }

        public void setPaidPubDate(String paidPubDate) {
            this.paidPubDate = paidPubDate;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
