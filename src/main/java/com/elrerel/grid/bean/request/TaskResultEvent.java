/*
 * Pairs one resultId string with a list of event id strings. setEventIds stores the caller's list
 * itself, so later changes to that list show through getEventIds.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class TaskResultEvent {
    private String resultId;
    private List<String> eventIds;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public List<String> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<String> eventIds) {
        this.eventIds = eventIds;
    }
}
