/*
 * Carries a list of rows, each with an id, orgName, uscc, legalName and phone as strings; the
 * outer and row classes implement Serializable so results can go through Java serialization.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so changing the
 * fields breaks reading back earlier serialized copies.
 */
public class SearchOrg implements Serializable {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean implements Serializable {
        private String orgName;
        /**
         * Stored as given with no length or character check.
         */
        private String uscc;
        private String legalName;
        private String phone;
        private String id;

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

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
