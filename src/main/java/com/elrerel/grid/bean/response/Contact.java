/*
 * Bundles three independent parts: a daohang list of departmentName and departmentId pairs, a
 * deptList of deptName and deptId pairs, and a userPager whose rows hold userName, userPosition
 * and phone. Nothing here links a user row to any department entry.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Contact {
    /**
     * DaohangBean and DeptListBean both pair a name with an id but under different property names,
     * departmentName and departmentId versus deptName and deptId, so code reading one cannot read
     * the other through the same accessors.
     */
    private List<DaohangBean> daohang;
    private List<DeptListBean> deptList;
    /**
     * A single object, not a list, so its rows sit one level deeper and are read as
     * getUserPager().getRows().
     */
    private UserPagerBean userPager;

    public List<DaohangBean> getDaohang() {
        return daohang;
    }

    public void setDaohang(List<DaohangBean> daohang) {
        this.daohang = daohang;
    }

    public List<DeptListBean> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<DeptListBean> deptList) {
        this.deptList = deptList;
    }

    public UserPagerBean getUserPager() {
        return userPager;
    }

    public void setUserPager(UserPagerBean userPager) {
        this.userPager = userPager;
    }

    public static class DeptListBean {
        private String deptName;
        private String deptId;

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }
    }

    public static class UserPagerBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Nested inside UserPagerBean, so its full name is Contact.UserPagerBean.RowsBean, a type
         * separate from the RowsBean classes elsewhere in this package.
         */
        public static class RowsBean {
            private String userName;
            private String userPosition;
            private String phone;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPosition() {
                return userPosition;
            }

            public void setUserPosition(String userPosition) {
                this.userPosition = userPosition;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }

    public static class DaohangBean {
        private String departmentName;
        private String departmentId;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }
    }
}
