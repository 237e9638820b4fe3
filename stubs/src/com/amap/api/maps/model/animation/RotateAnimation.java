package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): turns a marker from one
 * angle to another (degrees).
 */
public class RotateAnimation extends Animation {

    private final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.toDegrees = toDegrees;
    }

    @Override
    protected void applyEnd(Marker marker) {
        marker.setRotateAngle(toDegrees);
    }
}
