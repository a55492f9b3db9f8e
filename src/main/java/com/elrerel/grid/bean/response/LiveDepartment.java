/*
 * Carries a list of departments, each made up only of an id and a name held as strings.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LiveDepartment {
    /**
     * Null until set; the getter hands back the stored list itself rather than a copy.
     */
    private List<DepartmentBean> department;

    public List<DepartmentBean> getDepartment() {
        return department;
    }

    public void setDepartment(List<DepartmentBean> department) {
        this.department = department;
    }

    public static class DepartmentBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
