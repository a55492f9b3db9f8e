/*
 * Holds one bar of a grouped histogram: a float value, its color as an int and a suffix string.
 * The getters and setters store values as given, with no checks.
 */
package com.elrerel.grid.bean;

public class MultiGroupHistogramChildData {
    private String suffix;
    private float value;
    private int color;

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
