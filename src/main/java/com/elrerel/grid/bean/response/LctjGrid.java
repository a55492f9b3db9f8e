/*
 * Holds one department's name, a list of full-time managers given only by user name, and two
 * further counts kept as strings, each reachable through a plain getter and setter. The nested
 * bean carries the single user name for each list entry.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LctjGrid {
    private String deptName;
    /**
     * Null until set, so callers that loop over it must check for null as well as for an empty
     * list.
     */
    private List<FullTimeManagerBean> fullTimeManagerList;
    /**
     * Kept as text, not a number, so callers must parse it themselves; nothing here ties it to the
     * length of fullTimeManagerList.
     */
    private String partTimeManagerCount;
    private String directorCount;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<FullTimeManagerBean> getFullTimeManagerList() {
        return fullTimeManagerList;
    }

    public void setFullTimeManagerList(List<FullTimeManagerBean> fullTimeManagerList) {
        this.fullTimeManagerList = fullTimeManagerList;
    }

    public String getPartTimeManagerCount() {
        return partTimeManagerCount;
    }

    public void setPartTimeManagerCount(String partTimeManagerCount) {
        this.partTimeManagerCount = partTimeManagerCount;
    }

    public String getDirectorCount() {
        return directorCount;
    }

    public void setDirectorCount(String directorCount) {
        this.directorCount = directorCount;
    }

    /**
     * Static nested, so instances need no enclosing LctjGrid.
     */
    public static class FullTimeManagerBean {
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
