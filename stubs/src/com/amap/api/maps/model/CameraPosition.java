package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): where the map looks,
 * its zoom level and its bearing in degrees.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }
}
