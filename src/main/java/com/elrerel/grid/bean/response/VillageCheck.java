/*
 * Wraps a list of rows, each a record with id, familyName, typeName, finishTime and createUser,
 * all strings, behind plain getters and setters with no logic.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VillageCheck {
    private List<RowsBean> rows;

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String familyName;
        private String typeName;
        /**
         * Text with no format enforced, so a row can carry null or any string here and nothing in
         * this class tells them apart.
         */
        private String finishTime;
        private String createUser;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }
    }
}
