/*
 * Describes one change to a driver marker on the map. type is DETELE, UPDATE or ADD, and the
 * change carries the driver id, the previous and current LatLng, the bearing and the avatar URL.
 */
package com.dalrelin.paxapp.bean;

import com.amap.api.maps.model.LatLng;

public class NearbyDriverLocation {
    public static final int DETELE = -1;
    public static final int UPDATE = 0;
    public static final int ADD = 1;
    public int type ;
    // 司机id
    public int driverId;
    // 已AmapLatlng为主显示
    public LatLng mLastLatLng, mNowLatLng;
    // 行驶方向角度
    public double bearing;
    // 司机头像
    public String imageUrl;
}
