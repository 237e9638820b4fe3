package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): a plain linear
 * projection of the camera it was made with. The camera target is the centre of the map view;
 * one degree is 256 * 2^zoom / 360 pixels across, and that divided by cos(latitude) up.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double pixelsPerDegree = pixelsPerDegree(camera.zoom);
        double cos = Math.cos(Math.toRadians(camera.target.latitude));
        double x = width / 2.0 + (point.longitude - camera.target.longitude) * pixelsPerDegree;
        double y = height / 2.0 - (point.latitude - camera.target.latitude) * pixelsPerDegree / cos;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * The point a pixel offset from the target shows: the inverse of toScreenLocation.
     */
    static LatLng offset(CameraPosition camera, float dx, float dy) {
        double pixelsPerDegree = pixelsPerDegree(camera.zoom);
        double cos = Math.cos(Math.toRadians(camera.target.latitude));
        return new LatLng(camera.target.latitude - dy * cos / pixelsPerDegree,
                camera.target.longitude + dx / pixelsPerDegree);
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }
}
