/*
 * Plain record of six String fields, each with a getter and a setter and no validation.
 */
package com.elrerel.grid.bean.response;

public class ExamStatisic {
    private String name;
    /**
     * percent, count and canClick are all kept as text, so callers must parse them for numeric or
     * flag use, and a value like "abc" is stored without error.
     */
    private String percent;
    private String rn;
    private String count;
    private String canClick;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCanClick() {
        return canClick;
    }

    public void setCanClick(String canClick) {
        this.canClick = canClick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
