/*
 * Holds one page of help records: total is a count given beside the rows list, and each RowsBean
 * stores one record's department, help type, dates, visit user and name as strings. A row keeps
 * both a helpDate and a visitDate, set independently. Nothing checks total against rows.size().
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleGetHelp {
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
     * Stores the list reference without copying, so later edits by its owner change what getRows
     * returns.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String id;
        private String helpDepartment;
        private String helpType;
        private String helpDate;
        private String visitUser;
        private String name;
        private String pType;
        private String vType;
        private int RN;
        private String visitDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHelpDepartment() {
            return helpDepartment;
        }

        public void setHelpDepartment(String helpDepartment) {
            this.helpDepartment = helpDepartment;
        }

        public String getHelpType() {
            return helpType;
        }

        public void setHelpType(String helpType) {
            this.helpType = helpType;
        }

        public String getHelpDate() {
            return helpDate;
        }

        public void setHelpDate(String helpDate) {
            this.helpDate = helpDate;
        }

        public String getVisitUser() {
            return visitUser;
        }

        public void setVisitUser(String visitUser) {
            this.visitUser = visitUser;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * With the field named pType, the getter getPType yields the JavaBeans property name
         * PType, because a name whose first two letters are capitals is left as is. vType behaves
         * the same way.
         */
        public String getPType() {
            return pType;
        }

        public void setPType(String pType) {
            this.pType = pType;
        }

        public String getVType() {
            return vType;
        }

        public void setVType(String vType) {
            this.vType = vType;
        }

        public int getRN() {
            return RN;
        }

        public void setRN(int RN) {
            this.RN = RN;
        }

        /**
         * visitDate is declared last and its setter comes before its getter, but it behaves like
         * the other string fields and defaults to null.
         */
        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }

        public String getVisitDate() {
            return visitDate;
        }
    }
}
