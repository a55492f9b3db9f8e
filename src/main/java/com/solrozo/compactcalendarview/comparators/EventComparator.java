/*
 * Orders calendar events by ascending timeInMillis, returning -1, 0 or 1, so sorting puts earlier
 * events first and treats equal timestamps as ties.
 */
package com.solrozo.compactcalendarview.comparators;

import com.solrozo.compactcalendarview.domain.CalendarEvent;

import java.util.Comparator;

/**
 * A comparator to compare event objects.
 */
public class EventComparator implements Comparator<CalendarEvent> {

  @Override
  public int compare(CalendarEvent e1, CalendarEvent e2) {

    if (e1.getTimeInMillis() < e2.getTimeInMillis()) {
      return -1;
    }

    if (e1.getTimeInMillis() == e2.getTimeInMillis()) {
      return 0;
    }

    return 1;
  }
}
