/*
 * Carries a list of task rows, each with nine string fields for category, code, type id, title,
 * description, check object, person, and begin and end. The types only store and return what they
 * are given, and unlike several beans alongside it there is no total field next to rows.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class ProvinceTaskInfo {
    private List<RowsBean> rows;

    /**
     * Returns the stored list reference, null until setRows is called, so callers iterating it
     * should check for null first.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String taskCategory;
        private String taskCode;
        private String typeId;
        private String taskTitle;
        private String taskDescribe;
        private String checkObject;
        private String taskPerson;
        /**
         * taskBegin and taskEnd are unparsed strings; nothing checks their format or that begin
         * comes before end, so callers must parse before comparing.
         */
        private String taskBegin;
        private String taskEnd;

        public String getTaskCategory() {
            return taskCategory;
        }

        public void setTaskCategory(String taskCategory) {
            this.taskCategory = taskCategory;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getTaskDescribe() {
            return taskDescribe;
        }

        public void setTaskDescribe(String taskDescribe) {
            this.taskDescribe = taskDescribe;
        }

        public String getCheckObject() {
            return checkObject;
        }

        public void setCheckObject(String checkObject) {
            this.checkObject = checkObject;
        }

        public String getTaskPerson() {
            return taskPerson;
        }

        public void setTaskPerson(String taskPerson) {
            this.taskPerson = taskPerson;
        }

        public String getTaskBegin() {
            return taskBegin;
        }

        public void setTaskBegin(String taskBegin) {
            this.taskBegin = taskBegin;
        }

        public String getTaskEnd() {
            return taskEnd;
        }

        public void setTaskEnd(String taskEnd) {
            this.taskEnd = taskEnd;
        }
    }
}
