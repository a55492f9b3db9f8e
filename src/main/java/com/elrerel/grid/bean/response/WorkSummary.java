/*
 * Holds three independent int counters with getters and setters; each defaults to 0, so an unset
 * counter cannot be told apart from a zero count.
 */
package com.elrerel.grid.bean.response;

public class WorkSummary {

    private int todayNewEvent;
    private int todayNewData;
    private int weekDone;

    public int getTodayNewEvent() {
        return todayNewEvent;
    }

    public void setTodayNewEvent(int todayNewEvent) {
        this.todayNewEvent = todayNewEvent;
    }

    public int getTodayNewData() {
        return todayNewData;
    }

    public void setTodayNewData(int todayNewData) {
        this.todayNewData = todayNewData;
    }

    public int getWeekDone() {
        return weekDone;
    }

    public void setWeekDone(int weekDone) {
        this.weekDone = weekDone;
    }
}
