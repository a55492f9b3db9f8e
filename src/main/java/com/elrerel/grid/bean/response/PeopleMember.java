/*
 * Holds a list of rows, each wrapping a list of text/value string pairs, with no logic beyond
 * storing and returning the references given; unset fields stay null.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class PeopleMember {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Unlike the row type of PeopleManageList, these nested classes don't implement Serializable,
     * so the two can't be swapped where Java serialization is needed.
     */
    public static class RowsBean {
        private List<TextBean> text;

        public List<TextBean> getText() {
            return text;
        }

        public void setText(List<TextBean> text) {
            this.text = text;
        }

        public static class TextBean {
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
