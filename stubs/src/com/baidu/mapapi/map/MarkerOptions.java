// Stand-in for Baidu Map SDK: the description of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float anchorX = 0.5f, anchorY = 1f, rotate;
    private boolean flat, draggable, perspective, visible = true;
    private int zIndex;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions anchor(float x, float y) { this.anchorX = x; this.anchorY = y; return this; }
    public MarkerOptions rotate(float rotate) { this.rotate = rotate; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }
    public MarkerOptions perspective(boolean perspective) { this.perspective = perspective; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    public LatLng getPosition() { return position; }

    @Override
    Overlay newOverlay() {
        if (position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.title = title;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.rotate = rotate;
        m.flat = flat;
        // flat, draggable and perspective are copied but nothing acts on them, so markers cannot
        // be dragged here as the SDK allows.
        m.draggable = draggable;
        m.perspective = perspective;
        m.visible = visible;
        m.zIndex = zIndex;
        m.extraInfo = extraInfo;
        return m;
    }
}
