package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): a circle the map keeps
 * until it is removed; radius in metres.
 */
public final class Circle {

    private final List<Circle> owner;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private boolean visible;

    /**
     * Made by the map, which passes the list it keeps its circles in.
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.visible = options.visible;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
    }
}
