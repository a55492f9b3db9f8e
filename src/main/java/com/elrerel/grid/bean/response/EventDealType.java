/*
 * Wraps one list of EventDealTypeRow text and value pairs. The field and its accessor pair share
 * the name eventDealType, and no type here does more than store and return what it is given.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class EventDealType {
    /**
     * Stays null until setEventDealType is called.
     */
    private List<EventDealTypeRow> eventDealType;

    public List<EventDealTypeRow> getEventDealType() {
        return eventDealType;
    }

    public void setEventDealType(List<EventDealTypeRow> eventDealType) {
        this.eventDealType = eventDealType;
    }

    public static class EventDealTypeRow {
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
