/*
 * Value holder for one calendar event: a color int, a timestamp in milliseconds and an arbitrary
 * data object. All three are set only through the constructor and exposed by getters. Equality and
 * hashing use all three fields, so two events match only when color, time and data all match.
 */
package com.solrozo.compactcalendarview.domain;

/**
 * Represents an Event.
 */
public class CalendarEvent {

    private int color;
    private long timeInMillis;
    private Object data;

    public CalendarEvent(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarEvent event = (CalendarEvent) o;

        if (color != event.color) return false;
        if (timeInMillis != event.timeInMillis) return false;
        return data != null ? data.equals(event.data) : event.data == null;
    }

    @Override
    public int hashCode() {
        int result = color;
        // Folds the 64-bit time into an int by XOR-ing its high and low 32-bit halves before
        // mixing it into the hash.
        result = 31 * result + (int) (timeInMillis ^ (timeInMillis >>> 32));
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "color=" + color +
                ", timeInMillis=" + timeInMillis +
                ", data=" + data +
                '}';
    }
}
