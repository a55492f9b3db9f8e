// Stand-in for Baidu Map SDK: the map controller of a TextureMapView; keeps overlays, camera status, info window, my-location and listeners.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnPolylineClickListener polylineListener;
    InfoWindow infoWindow;
    private MyLocationData myLocation;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    BaiduMap(TextureMapView view, MapStatus initial) {
        this.view = view;
        this.status = initial;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.map = this;
        overlays.add(o);
        changed();
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    /** Every overlay on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        changed();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null && window.view != null) {
            view.showInfoView(window.view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.view != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        change(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        // durationMs is ignored: the SDK animates the camera over that many milliseconds, while
        // this stub applies the update at once.
        change(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    /** Applies the update now; the listener hears start, change and finish on the main thread. */
    private void change(MapStatusUpdate update, final int reason) {
        if (update == null) {
            return;
        }
        final MapStatus before = status;
        status = update.applyTo(status, view.getWidth(), view.getHeight());
        changed();
        final MapStatus after = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(before);
                    l.onMapStatusChangeStart(before, reason);
                    l.onMapStatusChange(after);
                    l.onMapStatusChangeFinish(after);
                }
            }
        });
    }

    /** A drag on the map view moves the centre by the dragged pixels. */
    void pan(float dx, float dy, boolean first, boolean last) {
        OnMapStatusChangeListener l = statusListener;
        if (first && l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
        if (dx != 0 || dy != 0) {
            status = new MapStatus(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), status.zoom);
            changed();
            if (l != null) {
                l.onMapStatusChange(status);
            }
        }
        if (last && l != null) {
            l.onMapStatusChangeFinish(status);
        }
    }

    void zoomBy(float delta) {
        setMapStatus(MapStatusUpdateFactory.zoomTo(status.zoom + delta));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineListener = listener;
    }

    /** A tap: the topmost marker under the point, else a line near it, goes to its listener. */
    boolean tap(float x, float y) {
        List<Overlay> sorted = sortedOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay o = sorted.get(i);
            if (o instanceof Marker && o.visible && markerListener != null) {
                PointF p = toScreen(((Marker) o).position);
                // The hit area is fixed in pixels, 40 to each side, 80 above and 10 below the
                // point, whatever the icon's size, whereas the SDK tests against the marker's
                // icon.
                if (Math.abs(p.x - x) <= 40 && y <= p.y + 10 && y >= p.y - 80) {
                    return markerListener.onMarkerClick((Marker) o);
                }
            }
        }
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay o = sorted.get(i);
            if (o instanceof Polyline && o.visible && polylineListener != null && nearLine((Polyline) o, x, y)) {
                return polylineListener.onPolylineClick((Polyline) o);
            }
        }
        return false;
    }

    private boolean nearLine(Polyline line, float x, float y) {
        float tolerance = Math.max(line.width, 20);
        for (int i = 1; i < line.points.size(); i++) {
            PointF a = toScreen(line.points.get(i - 1)), b = toScreen(line.points.get(i));
            float dx = b.x - a.x, dy = b.y - a.y;
            float len2 = dx * dx + dy * dy;
            float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            float px = a.x + t * dx - x, py = a.y + t * dy - y;
            if (px * px + py * py <= tolerance * tolerance) {
                return true;
            }
        }
        return false;
    }

    List<Overlay> sortedOverlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        java.util.Collections.sort(sorted, new java.util.Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : a.zIndex == b.zIndex ? 0 : 1;
            }
        });
        return sorted;
    }

    /** Metres per pixel at the current zoom: 2^(18 - zoom). */
    double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    PointF toScreen(LatLng p) {
        double mpp = metresPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        // A flat scale of metres per degree around the centre replaces the Mercator projection the
        // SDK uses, so points far from the centre land elsewhere than on the SDK's map.
        float x = (float) (view.getWidth() / 2.0 + (p.longitude - status.target.longitude) * 111320.0 * cos / mpp);
        float y = (float) (view.getHeight() / 2.0 - (p.latitude - status.target.latitude) * 110574.0 / mpp);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double mpp = metresPerPixel();
        double cos = Math.max(0.01, Math.cos(Math.toRadians(status.target.latitude)));
        double lat = status.target.latitude - (y - view.getHeight() / 2.0) * mpp / 110574.0;
        double lng = status.target.longitude + (x - view.getWidth() / 2.0) * mpp / (111320.0 * cos);
        return new LatLng(Math.max(-85, Math.min(85, lat)), lng);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        changed();
    }

    public MyLocationData getLocationData() {
        return myLocation;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public int getMapType() {
        return mapType;
    }

    void changed() {
        view.postInvalidate();
        view.requestLayout();
    }
}
