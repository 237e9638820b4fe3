/*
 * Holds one point as latitude and longitude, a travel angle and a LatLng of the same position, for
 * use as an animated value.
 */
package com.dalrelin.paxapp.helper;

import com.amap.api.maps.model.LatLng;

public class MyPoint {
    public double latitude;//纬度
    public double longitude;//经度
    public double angle;//角度
    public LatLng mLatLng;

    public MyPoint(double latitude, double longitude, double angle) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        mLatLng = new LatLng(latitude, longitude);
        this.angle = angle;
    }

    /**
     * The given LatLng is stored as mLatLng itself, and its coordinates fill the two numeric
     * fields.
     */
    public MyPoint(LatLng latLng, double angle) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        mLatLng = latLng;
        this.angle = angle;
    }

    /**
     * Leaves every number at 0 and mLatLng null.
     */
    public MyPoint() {
        super();
    }

}
