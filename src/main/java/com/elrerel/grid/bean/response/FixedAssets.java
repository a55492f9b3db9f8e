/*
 * Holds one page of fixed-asset figures: an int total and a list of RowsBean rows, each with
 * amount fields and an int RN. The amounts are stored as given: netValFixedAssets is not computed
 * as origValFixedAssets minus accumDepreciation, and totalFixedAssets is not summed, so these
 * values may disagree. total is also independent of rows.size().
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class FixedAssets {
    private int total;
    /**
     * Null until setRows is called; the stored reference is the caller's own list, and getRows
     * returns it as is.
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

    public static class RowsBean {
        private String id;
        private String oid;
        private String origValFixedAssets;
        private String accumDepreciation;
        private String netValFixedAssets;
        /**
         * Typed Object, unlike the neighbouring amount fields, so it holds whatever the setter
         * receives, whether a String, a number or null; callers must check its runtime type before
         * casting.
         */
        private Object constProcess;
        private String cultureProperty;
        private String disFixedAssets;
        private String totalFixedAssets;
        /**
         * Primitive int, so it reads 0 when never set.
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

        public String getOrigValFixedAssets() {
            return origValFixedAssets;
        }

        public void setOrigValFixedAssets(String origValFixedAssets) {
            this.origValFixedAssets = origValFixedAssets;
        }

        public String getAccumDepreciation() {
            return accumDepreciation;
        }

        public void setAccumDepreciation(String accumDepreciation) {
            this.accumDepreciation = accumDepreciation;
        }

        public String getNetValFixedAssets() {
            return netValFixedAssets;
        }

        public void setNetValFixedAssets(String netValFixedAssets) {
            this.netValFixedAssets = netValFixedAssets;
        }

        public Object getConstProcess() {
            return constProcess;
        }

        public void setConstProcess(Object constProcess) {
            this.constProcess = constProcess;
        }

        public String getCultureProperty() {
            return cultureProperty;
        }

        public void setCultureProperty(String cultureProperty) {
            this.cultureProperty = cultureProperty;
        }

        public String getDisFixedAssets() {
            return disFixedAssets;
        }

        public void setDisFixedAssets(String disFixedAssets) {
            this.disFixedAssets = disFixedAssets;
        }

        public String getTotalFixedAssets() {
            return totalFixedAssets;
        }

        public void setTotalFixedAssets(String totalFixedAssets) {
            this.totalFixedAssets = totalFixedAssets;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }
    }
}
