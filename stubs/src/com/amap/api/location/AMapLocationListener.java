package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (location needs a device, which is not here): hears each fix.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
