/*
 * Keeps one EventAdd in a static field backed by DbManager storage. The getter lazily loads the
 * last stored row, setEventAdd saves non-null values, and removeEventAdd deletes its argument and
 * clears the field.
 */
package com.elrerel.grid.data;

import com.elrerel.grid.bean.request.EventAdd;
import com.elrerel.grid.db.DbManager;

import java.util.List;

//事件
public class EventAddCache {
    private static EventAdd eventAdd;

    public static EventAdd getEventAdd() {
        // Only the last element of the query result is used. An empty table leaves the field null,
        // so the query repeats on every later call.
        if (eventAdd == null) {
            List<EventAdd> list = DbManager.getInstance().query(EventAdd.class);
            if (list != null && !list.isEmpty()) {
                eventAdd = list.get(list.size() - 1);
            }
        }

        return eventAdd;
    }

    public static void setEventAdd(EventAdd eventAdd) {
        EventAddCache.eventAdd = eventAdd;
        if (eventAdd != null) {
            DbManager.getInstance().save(eventAdd);
        }
    }

    public static List<EventAdd> getAllEventAdds() {
        return DbManager.getInstance().query(EventAdd.class);
    }

    public static void removeEventAdd(EventAdd eventAdd) {
        EventAddCache.eventAdd = null;
        if (eventAdd != null) {
            DbManager.getInstance().delete(eventAdd);
        }
    }
}
