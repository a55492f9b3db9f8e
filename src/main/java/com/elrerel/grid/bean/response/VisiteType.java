/*
 * Holds two lists of value/text items and a list of person rows. The rows reuse
 * VisitPeople.RowsBean instead of a type of their own.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class VisiteType {
    /**
     * focusControl and focusService share the ItemType element, so both lists can be shown by the
     * same code.
     */
    private List<ItemType> focusControl;
    private List<ItemType> focusService;
    /**
     * Same element type as VisitPeople.rows, so a list can be passed from one object to the other
     * directly.
     */
    private List<VisitPeople.RowsBean> rows;

    public List<ItemType> getFocusControl() {
        return focusControl;
    }

    public void setFocusControl(List<ItemType> focusControl) {
        this.focusControl = focusControl;
    }

    public List<ItemType> getFocusService() {
        return focusService;
    }

    public void setFocusService(List<ItemType> focusService) {
        this.focusService = focusService;
    }

    public List<VisitPeople.RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<VisitPeople.RowsBean> rows) {
        this.rows = rows;
    }

    public static class ItemType {
        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
