/*
 * Holds a table of strings with a list of titles, a time string and a list of key/value filter
 * pairs.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class WeekStatistics {
    /**
     * Each inner list is one row of the table. Nothing here ties a row's length to the size of
     * title, so callers indexing by title position must check bounds.
     */
    private List<List<String>> user;
    private String time;
    private List<String> title;
    private List<FilterBean> filter;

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

    public List<FilterBean> getFilter() {
        return filter;
    }

    public void setFilter(List<FilterBean> filter) {
        this.filter = filter;
    }

    /**
     * A plain key/value pair of Strings. Duplicate keys are not prevented.
     */
    public static class FilterBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
