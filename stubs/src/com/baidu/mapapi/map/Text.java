// Stand-in for Baidu Map SDK: a text label drawn on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    String text;
    LatLng position;
    int bgColor, fontColor = 0xff000000, fontSize = 12;

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
