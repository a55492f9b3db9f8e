// Stand-in for Baidu Map SDK: a map view; a real FrameLayout that draws its overlays as plain shapes on a blank ground,
// pans on drag, zooms with its zoom controls, and passes taps on markers and lines to the BaiduMap listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private static final float DEFAULT_ZOOM = 12f;

    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoView;
    private boolean customEnable;
    private boolean resumed;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf5, 0xf3, 0xf0));
        BDLocation here = LocationClient.currentFix(context);
        map = new BaiduMap(this, new MapStatus(new LatLng(here.getLatitude(), here.getLongitude()), DEFAULT_ZOOM));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMapCustomEnable(boolean enable) {
        // Only stored; no custom style is applied, unlike the SDK, where this switches on a custom
        // map style.
        customEnable = enable;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("stub_map_lat")) {
            LatLng target = new LatLng(savedInstanceState.getDouble("stub_map_lat"), savedInstanceState.getDouble("stub_map_lng"));
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(target).zoom(savedInstanceState.getFloat("stub_map_zoom")).build()));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        MapStatus s = map.getMapStatus();
        outState.putDouble("stub_map_lat", s.target.latitude);
        outState.putDouble("stub_map_lng", s.target.longitude);
        outState.putFloat("stub_map_zoom", s.zoom);
    }

    public void onResume() {
        // Only a flag that nothing reads; the SDK resumes and pauses map rendering in onResume and
        // onPause, while here drawing goes on regardless.
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    void showInfoView(View v) {
        if (v.getParent() != null) {
            ((android.view.ViewGroup) v.getParent()).removeView(v);
        }
        infoView = v;
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow;
        if (w != null && infoView != null && infoView.getParent() == this && w.position != null) {
            PointF p = map.toScreen(w.position);
            int x = (int) p.x - infoView.getMeasuredWidth() / 2;
            int y = (int) p.y + w.yOffset - infoView.getMeasuredHeight();
            infoView.layout(x, y, x + infoView.getMeasuredWidth(), y + infoView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only one-finger drags and taps are handled; the pinch zoom, rotation and tilt gestures
        // of the SDK map are absent.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean first = false;
                if (!dragging && (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop)) {
                    dragging = true;
                    first = true;
                }
                if (dragging) {
                    map.pan(e.getX() - lastX, e.getY() - lastY, first, false);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.pan(e.getX() - lastX, e.getY() - lastY, false, true);
                } else {
                    map.tap(e.getX(), e.getY());
                    performClick();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MAP_TYPE_SATELLITE draws the same as the normal type, while the SDK shows satellite
        // imagery.
        if (destroyed || map.getMapType() == BaiduMap.MAP_TYPE_NONE) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (Overlay o : map.sortedOverlays()) {
            if (!o.visible) {
                continue;
            }
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    PointF a = map.toScreen(line.points.get(i - 1)), b = map.toScreen(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (o instanceof Circle) {
                Circle c = (Circle) o;
                PointF p = map.toScreen(c.center);
                float r = (float) (c.radius / map.metresPerPixel());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.fillColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                if (c.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(c.stroke.color);
                    paint.setStrokeWidth(c.stroke.strokeWidth);
                    canvas.drawCircle(p.x, p.y, r, paint);
                }
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                PointF p = map.toScreen(m.position);
                Bitmap b = m.icon == null ? null : m.icon.getBitmap();
                if (b != null) {
                    canvas.drawBitmap(b, p.x - b.getWidth() * m.anchorX, p.y - b.getHeight() * m.anchorY, null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y - 8 * density, 8 * density, paint);
                }
            } else if (o instanceof Text) {
                Text t = (Text) o;
                PointF p = map.toScreen(t.position);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(t.fontSize * density);
                float w = paint.measureText(t.text);
                if (t.bgColor != 0) {
                    paint.setColor(t.bgColor);
                    canvas.drawRect(p.x - w / 2, p.y - t.fontSize * density, p.x + w / 2, p.y + 4, paint);
                }
                paint.setColor(t.fontColor);
                canvas.drawText(t.text, p.x - w / 2, p.y, paint);
            }
        }
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            PointF p = map.toScreen(new LatLng(me.latitude, me.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }
}
