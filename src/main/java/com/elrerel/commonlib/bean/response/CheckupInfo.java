/*
 * One page of check records: total counts every record, and rows holds only this page. Only the
 * Serializable row type can be passed through Intents or Bundles.
 */
package com.elrerel.commonlib.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 企业检查记录列表的一页。
 */
public class CheckupInfo {

    private int total;
    private List<RowsBean> rows;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }

    /** 一条检查记录。 */
    public static class RowsBean implements Serializable {
        /**
         * With no serialVersionUID declared, any field change alters the computed one, so rows
         * serialized earlier no longer load.
         */
        private String id;
        private String type;
        private String userName;
        /**
         * Kept as the string received, with no date parsing.
         */
        private String createDate;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getCreateDate() { return createDate; }
        public void setCreateDate(String createDate) { this.createDate = createDate; }
    }
}
