// Stand-in for Baidu Map SDK: a marker placed on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorX = 0.5f, anchorY = 1f;
    float rotate;
    boolean flat, draggable, perspective;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.changed();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.changed();
        }
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        // Only stored: the view never rotates the icon nor redraws, whereas the SDK turns the
        // marker.
        this.rotate = rotate;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
