/*
 * Wraps one raw, untyped list of rows, so element types go unchecked and callers must cast what
 * they read.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class LiveTogetherList {
    private List rows;

    public List getRows() {
        return rows;
    }

    public void setRows(List rows) {
        this.rows = rows;
    }
}
