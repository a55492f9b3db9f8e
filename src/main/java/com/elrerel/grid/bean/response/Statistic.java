/*
 * Single-string holder; text is null until setText is called.
 */
package com.elrerel.grid.bean.response;

public class Statistic {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
