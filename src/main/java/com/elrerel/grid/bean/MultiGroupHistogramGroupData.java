/*
 * Groups several child bars under one group name. The child list is stored by reference and is
 * null until setChildDataList is called.
 */
package com.elrerel.grid.bean;

import java.util.List;

public class MultiGroupHistogramGroupData {
    private List<MultiGroupHistogramChildData> childDataList;
    private String groupName;

    public List<MultiGroupHistogramChildData> getChildDataList() {
        return childDataList;
    }

    public void setChildDataList(List<MultiGroupHistogramChildData> childDataList) {
        this.childDataList = childDataList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
