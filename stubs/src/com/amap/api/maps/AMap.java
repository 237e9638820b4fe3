/*
 * Unlike AMap, nothing here reads the map type or custom style settings, and a second finger
 * neither zooms nor rotates the camera; only single-finger pans and taps move the camera or click
 * a marker.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here). The map draws no tiles;
 * it keeps its camera, markers, circles and listeners. A camera animation runs later on the main
 * thread, as on a map: the camera moves, then the camera-change listener hears onCameraChange and
 * onCameraChangeFinish. A finger dragged over the map view pans the camera the same way; a tap
 * near a marker is a marker click. The camera starts over Beijing at zoom 10.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final double EQUATOR_METRES_PER_PIXEL = 156543.03392;
    /**
     * A tap clicks a visible marker whose position lies within this many pixels, whatever its icon
     * size or anchor, while AMap tests the icon as drawn.
     */
    private static final int MARKER_TAP_RADIUS = 40;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.397470), 10f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private String customMapStylePath;
    private boolean mapCustomEnable;
    private int mapType = MAP_TYPE_NORMAL;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    AMap(View mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        synchronized (circles) {
            circles.add(circle);
        }
        return circle;
    }

    /**
     * Metres one screen pixel spans at the camera target.
     */
    public float getScalePerPixel() {
        CameraPosition position = camera;
        return (float) (EQUATOR_METRES_PER_PIXEL * Math.cos(Math.toRadians(position.target.latitude))
                / Math.pow(2, position.zoom));
    }

    /**
     * The visible markers whose position lies inside the map view.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> result = new ArrayList<>();
        synchronized (markers) {
            for (Marker marker : markers) {
                Point point = projection.toScreenLocation(marker.getPosition());
                if (marker.isVisible() && point.x >= 0 && point.x <= mapView.getWidth()
                        && point.y >= 0 && point.y <= mapView.getHeight()) {
                    result.add(marker);
                }
            }
        }
        return result;
    }

    /**
     * The camera takes its end state in one step, with a single onCameraChange before
     * onCameraChangeFinish, while AMap moves it over several frames and calls onCameraChange along
     * the way.
     */
    public void animateCamera(final CameraUpdate update) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                camera = update.applyTo(camera);
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(camera);
                    listener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        synchronized (circles) {
            circles.clear();
        }
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * A touch on the map view (TextureMapView passes it on): told to the touch listener, then a
     * drag pans the camera and a tap clicks the top marker near it.
     */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    // The map follows the finger: the target moves against it.
                    LatLng target = Projection.offset(camera, lastX - event.getX(), lastY - event.getY());
                    camera = new CameraPosition(target, camera.zoom, camera.bearing);
                    lastX = event.getX();
                    lastY = event.getY();
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    clickMarkerAt(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
    }

    private void clickMarkerAt(float x, float y) {
        if (markerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        Marker hit = null;
        synchronized (markers) {
            for (int i = markers.size() - 1; i >= 0 && hit == null; i--) {
                Marker marker = markers.get(i);
                Point point = projection.toScreenLocation(marker.getPosition());
                if (marker.isVisible() && Math.hypot(point.x - x, point.y - y) <= MARKER_TAP_RADIUS) {
                    hit = marker;
                }
            }
        }
        if (hit != null) {
            markerClickListener.onMarkerClick(hit);
        }
    }
}
