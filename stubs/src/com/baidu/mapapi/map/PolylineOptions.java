// Stand-in for Baidu Map SDK: the description of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5, color = 0xff0000ff, zIndex;
    private boolean dottedLine, focus, visible = true;
    private BitmapDescriptor customTexture;
    private List<BitmapDescriptor> customTextureList;
    private List<Integer> textureIndex;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions dottedLine(boolean dottedLine) { this.dottedLine = dottedLine; return this; }
    public PolylineOptions focus(boolean focus) { this.focus = focus; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions customTexture(BitmapDescriptor texture) { this.customTexture = texture; return this; }
    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) { this.customTextureList = textures; return this; }
    public PolylineOptions textureIndex(List<Integer> textureIndex) { this.textureIndex = textureIndex; return this; }

    public List<LatLng> getPoints() { return points; }

    @Override
    Overlay newOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        // The texture settings are not passed on, so lines are drawn in plain colour where the SDK
        // would draw the textures.
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.width = width;
        p.color = color;
        p.zIndex = zIndex;
        p.dottedLine = dottedLine;
        p.focus = focus;
        p.visible = visible;
        return p;
    }
}
