/*
 * Holds two users, grid and gridMaster, each a UserBean carrying a deptName, a userName and a
 * userId as strings.
 */
package com.elrerel.grid.bean.response;

public class DefaultEventUser {
    /**
     * Both fields share the UserBean type, so one object can be set into both, and a change made
     * through one is then seen through the other.
     */
    private UserBean grid;
    private UserBean gridMaster;

    public UserBean getGrid() {
        return grid;
    }

    public void setGrid(UserBean grid) {
        this.grid = grid;
    }

    public UserBean getGridMaster() {
        return gridMaster;
    }

    public void setGridMaster(UserBean gridMaster) {
        this.gridMaster = gridMaster;
    }

    public static class UserBean {
        private String deptName;
        private String userName;
        private String userId;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
