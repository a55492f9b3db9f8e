/*
 * Wraps one list of text/value string pairs under importantPersonType; the setter stores and the
 * getter returns the same list reference, null if never set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PersonType {
    private List<PersonTypeBean> importantPersonType;

    public List<PersonTypeBean> getImportantPersonType() {
        return importantPersonType;
    }

    public void setImportantPersonType(List<PersonTypeBean> importantPersonType) {
        this.importantPersonType = importantPersonType;
    }

    /**
     * Same shape as PersonTypeList, but the two are separate types and can't stand in for each
     * other without copying the fields.
     */
    public static class PersonTypeBean {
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
