package com.elrerel.grid.bean.response;

import java.util.List;

/**
 * Holds a time string, a list of title strings and, under user, a list of string lists, with plain
 * getters and setters.
 */
public class MonthStatistics {
    /**
     * Each element is itself a list; nothing here fixes the inner lengths or ties them to title.
     */
    private List<List<String>> user;
    private String time;
    private List<String> title;

    public List<List<String>> getUser() {
        return user;
    }

    public void setUser(List<List<String>> user) {
        this.user = user;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    /**
     * Declares no members, so its instances carry no data.
     */
    public static class FilterBean {
    }
}
