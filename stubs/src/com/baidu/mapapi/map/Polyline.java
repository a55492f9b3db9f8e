// Stand-in for Baidu Map SDK: a line drawn on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points = new ArrayList<>();
    int width = 5;
    int color = 0xff0000ff;
    /**
     * Both are kept, yet the view draws every line solid, unlike the SDK, which dashes dotted
     * lines.
     */
    boolean dottedLine, focus;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (map != null) {
            map.changed();
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        if (map != null) {
            map.changed();
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        if (map != null) {
            map.changed();
        }
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
