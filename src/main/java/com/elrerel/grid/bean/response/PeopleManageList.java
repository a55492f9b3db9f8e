/*
 * Carries a string total and a list of rows, where each row holds plain string attributes plus two
 * lists of text/value pairs, text and info. Every class stores what its setters receive and
 * returns the same references from its getters, with no checks, copies or defaults, so an unset
 * field stays null. All four classes implement Serializable, so the graph can go through Java
 * serialization as long as the assigned List objects are serializable too.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from the
 * class shape; adding, removing or retyping a field changes it, and previously serialized
 * instances then fail to deserialize.
 */
public class PeopleManageList implements Serializable {
    private List<RowsBean> rows;
    /**
     * Held as a String, so a caller wanting a count must parse it, and Integer.parseInt throws on
     * null or non-digit text; nothing here ties it to rows.size().
     */
    private String total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class RowsBean implements Serializable {
        private List<TextBean> text;
        private List<InfoBean> info;
        private String isCooperative;
        private String age;
        private String sex;
        private String pId;
        private String id;
        private String color;
        private String auditStatus;
        private String personTab;

        public List<TextBean> getText() {
            return text;
        }

        public void setText(List<TextBean> text) {
            this.text = text;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public String getIsCooperative() {
            return isCooperative;
        }

        public void setIsCooperative(String isCooperative) {
            this.isCooperative = isCooperative;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * The accessor pair keeps the lowercase p of pId; under JavaBeans introspection getpId
         * yields property pId, while renaming it getPId would yield PId.
         */
        public String getpId() {
            return pId;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getPersonTab() {
            return personTab;
        }

        public void setPersonTab(String personTab) {
            this.personTab = personTab;
        }

        public static class TextBean implements Serializable {
            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * InfoBean has the same two fields as TextBean but is a separate type, so a List<TextBean>
         * can't be passed to setInfo.
         */
        public static class InfoBean implements Serializable {
            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
