/*
 * One page of added-person review results: total counts every matching record, while rows holds
 * only this page, so rows.size() can be smaller. Only the nested row type is Serializable, so a
 * row can go into an Intent or Bundle but the page cannot.
 */
package com.elrerel.commonlib.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 新增人员审核列表的一页：total 总数，rows 本页记录。
 */
public class AddedPeople {

    /**
     * The full result count, used for paging; it is not the size of rows.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }

    /** 一条新增人员记录及其审核状态（addAuditStatus：0 待审核、1 通过、2 不通过）。 */
    public static class RowsBean implements Serializable {
        /**
         * No serialVersionUID is declared, so Java computes one from the class's shape; adding or
         * removing fields makes rows serialized earlier fail to load.
         */
        private String id;
        private String pId;
        private String busId;
        private String name;
        private String focusType;
        private String gridName;
        /**
         * Held as a string, so compare it with "0", "1" or "2", not with numbers.
         */
        private String addAuditStatus;
        /**
         * Dates are stored as the strings received, with no parsing.
         */
        private String addDate;
        private String createUser;
        private String addAuditDate;
        private String updateUser;
        private String addAuditComment;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getPId() { return pId; }
        public void setPId(String pId) { this.pId = pId; }
        public String getBusId() { return busId; }
        public void setBusId(String busId) { this.busId = busId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getFocusType() { return focusType; }
        public void setFocusType(String focusType) { this.focusType = focusType; }
        public String getGridName() { return gridName; }
        public void setGridName(String gridName) { this.gridName = gridName; }
        public String getAddAuditStatus() { return addAuditStatus; }
        public void setAddAuditStatus(String addAuditStatus) { this.addAuditStatus = addAuditStatus; }
        public String getAddDate() { return addDate; }
        public void setAddDate(String addDate) { this.addDate = addDate; }
        public String getCreateUser() { return createUser; }
        public void setCreateUser(String createUser) { this.createUser = createUser; }
        public String getAddAuditDate() { return addAuditDate; }
        public void setAddAuditDate(String addAuditDate) { this.addAuditDate = addAuditDate; }
        public String getUpdateUser() { return updateUser; }
        public void setUpdateUser(String updateUser) { this.updateUser = updateUser; }
        public String getAddAuditComment() { return addAuditComment; }
        public void setAddAuditComment(String addAuditComment) { this.addAuditComment = addAuditComment; }
    }
}
