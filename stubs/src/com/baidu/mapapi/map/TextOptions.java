// Stand-in for Baidu Map SDK: the description of a text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int bgColor, fontColor = 0xff000000, fontSize = 12, zIndex;

    public TextOptions text(String text) { this.text = text; return this; }
    public TextOptions position(LatLng position) { this.position = position; return this; }
    public TextOptions bgColor(int bgColor) { this.bgColor = bgColor; return this; }
    public TextOptions fontColor(int fontColor) { this.fontColor = fontColor; return this; }
    public TextOptions fontSize(int fontSize) { this.fontSize = fontSize; return this; }
    public TextOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    @Override
    Overlay newOverlay() {
        if (text == null || position == null) {
            throw new IllegalArgumentException("when you add a text overlay, you must provide text and position");
        }
        Text t = new Text();
        t.text = text;
        t.position = position;
        t.bgColor = bgColor;
        t.fontColor = fontColor;
        t.fontSize = fontSize;
        t.zIndex = zIndex;
        return t;
    }
}
