/*
 * Holds a String total and a list of RowsBean records with seven String fields each, and both
 * classes implement Serializable so a whole instance can be written with Java serialization.
 * Serializing it also writes the rows list and each row, so the list implementation placed in rows
 * must itself be serializable.
 */
package com.elrerel.grid.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes it and stops previously serialized data from reading back.
 */
public class PeopleList implements Serializable {
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Must stay Serializable: writing a PeopleList reaches every row through the rows field, and a
     * row that is not serializable makes the write throw NotSerializableException.
     */
    public static class RowsBean implements Serializable {
        private String name;
        private String idno;
        private String sex;
        private String personFlag;
        private String joinWorkDate;
        private String siRegNum;
        private String siRegOffice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdno() {
            return idno;
        }

        public void setIdno(String idno) {
            this.idno = idno;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPersonFlag() {
            return personFlag;
        }

        public void setPersonFlag(String personFlag) {
            this.personFlag = personFlag;
        }

        public String getJoinWorkDate() {
            return joinWorkDate;
        }

        public void setJoinWorkDate(String joinWorkDate) {
            this.joinWorkDate = joinWorkDate;
        }

        public String getSiRegNum() {
            return siRegNum;
        }

        public void setSiRegNum(String siRegNum) {
            this.siRegNum = siRegNum;
        }

        public String getSiRegOffice() {
            return siRegOffice;
        }

        public void setSiRegOffice(String siRegOffice) {
            this.siRegOffice = siRegOffice;
        }
    }
}
