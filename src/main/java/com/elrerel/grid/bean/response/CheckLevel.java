/*
 * Holds a name and a level, both strings, so any numeric ordering of levels needs parsing first.
 */
package com.elrerel.grid.bean.response;

public class CheckLevel {
    private String name;
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
