/*
 * Holds a string total and rows of three net-asset amounts as strings, with plain accessors.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class NetAssets {
    /**
     * Set apart from rows and not checked against their count.
     */
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String noDefinNetAsset;
        private String definNetAsset;
        /**
         * Stored as given: the class never adds noDefinNetAsset and definNetAsset, so this sum is
         * whatever text was set.
         */
        private String nteAssetSum;

        public String getNoDefinNetAsset() {
            return noDefinNetAsset;
        }

        public void setNoDefinNetAsset(String noDefinNetAsset) {
            this.noDefinNetAsset = noDefinNetAsset;
        }

        public String getDefinNetAsset() {
            return definNetAsset;
        }

        public void setDefinNetAsset(String definNetAsset) {
            this.definNetAsset = definNetAsset;
        }

        public String getNteAssetSum() {
            return nteAssetSum;
        }

        public void setNteAssetSum(String nteAssetSum) {
            this.nteAssetSum = nteAssetSum;
        }
    }
}
