/*
 * Wraps a list of RowsBean records together with a total kept as a String, so comparing it with
 * rows.size() needs parsing first, and parsing throws when it is null or not numeric.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class OrgClaimData {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared after the rows accessors; field position has no effect on behaviour or on the
     * bean's property names.
     */
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class RowsBean {
        private String id;
        private String firmName;
        private String uscc;
        private String firmAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirmName() {
            return firmName;
        }

        public void setFirmName(String firmName) {
            this.firmName = firmName;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public void setFirmAddress(String firmAddress) {
            this.firmAddress = firmAddress;
        }
    }
}
