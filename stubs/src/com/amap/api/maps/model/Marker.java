package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): a marker the map keeps
 * until it is removed. An animation runs as a map runs it, later on the main thread: its start is
 * told at once, and after its duration the marker takes its end state and its end is told;
 * setting another animation (or null) first drops it.
 */
public final class Marker {

    private final List<Marker> owner;
    private volatile LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private Object object;
    private volatile boolean visible;
    private float zIndex;
    private volatile float rotateAngle;
    private volatile Animation animation;

    /**
     * Made by the map, which passes the list it keeps its markers in.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
        this.zIndex = options.zIndex;
        this.rotateAngle = options.rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The map reads this to find markers on screen and under a tap.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Drawn last, so it is the first found under a tap.
     */
    public void setToTop() {
        synchronized (owner) {
            if (owner.remove(this)) {
                owner.add(this);
            }
        }
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        final Animation running = animation;
        if (running == null) {
            return false;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (animation == running) {
                    running.dispatchStart();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation == running) {
                    running.dispatchEnd(Marker.this);
                }
            }
        }, Math.max(0, running.getDuration()));
        return true;
    }

    public void remove() {
        animation = null;
        synchronized (owner) {
            owner.remove(this);
        }
    }

    public void destroy() {
        remove();
    }
}
