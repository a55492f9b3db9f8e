/*
 * Pairs a placeName with a count, both Strings, so the count is neither parsed nor range-checked
 * when it is set.
 */
package com.elrerel.grid.bean.response;

public class ExceptiontjLd {
    private String placeName;
    private String count;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
