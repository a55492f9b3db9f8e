/*
 * Holds the grid id and grid name found for a coordinate.
 */
package com.elrerel.commonlib.bean.response;

/**
 * 坐标所属网格：gridId 和网格名称 str（找不到时为空）。
 */
public class BelongGrid {

    private String gridId;
    private String str;

    public String getGridId() { return gridId; }
    public void setGridId(String gridId) { this.gridId = gridId; }
    public String getStr() { return str; }
    public void setStr(String str) { this.str = str; }
}
