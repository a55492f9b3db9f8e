/*
 * Paged list of organisation rows, each with id, name, uscc and address strings, plus a total kept
 * as a String. Nothing here ties total to the size of rows, and rows is null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class SocialClaimData {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Static nested, so rows can be built without a SocialClaimData instance; each field is a
     * plain string with no validation.
     */
    public static class RowsBean {
        private String id;
        private String orgName;
        private String uscc;
        private String orgAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getUscc() {
            return uscc;
        }

        public void setUscc(String uscc) {
            this.uscc = uscc;
        }

        public String getOrgAddress() {
            return orgAddress;
        }

        public void setOrgAddress(String orgAddress) {
            this.orgAddress = orgAddress;
        }
    }
}
