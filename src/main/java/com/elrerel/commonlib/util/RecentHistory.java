/*
 * Keeps at most capacity recent items in insertion order, dropping the oldest first. Each add also
 * parses a "yyyy-MM-dd HH:mm:ss" text into a timestamp, stored per instance and in the static
 * globalTime shared by all instances.
 */
package com.elrerel.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecentHistory<E> {
    private List<E> items = new LinkedList<>();
    private int capacity;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private long time;
    public static long globalTime;

    public RecentHistory(int size) {
        capacity = size;
    }

    public void add(E t, String dateText) {
        // Capacity must be at least 1, since remove(0) on an empty list throws. With capacity 3,
        // [a, b, c] becomes [b, c, d] after add(d).
        if (items.size() >= capacity) {
            items.remove(0);
        }
        items.add(t);
        try {
            Date date = dateFormat.parse(dateText);
            time = date.getTime();
            globalTime = time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    public List<E> getItems() {
        return items;
    }

    /**
     * @return 最近一次添加时解析出的时间戳
     */
    public long getTime() {
        return time;
    }

    public static void setGlobalTime(long globalTime) {
        RecentHistory.globalTime = globalTime;
    }
}
