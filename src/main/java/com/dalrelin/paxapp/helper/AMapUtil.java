/*
 * Two static helpers for AMap: parse a location string and test screen rectangles for overlap.
 */
package com.dalrelin.paxapp.helper;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.Rectangle;

/**
 * 高德地图相关的工具
 */
public class AMapUtil {

    private AMapUtil() {
    }

    /**
     * "经度,纬度" 转 LatLng
     */
    public static LatLng convertToLatLng(String location) {
        String[] parts = location.split(",");
        double lng = Double.parseDouble(parts[0].trim());
        double lat = Double.parseDouble(parts[1].trim());
        // The text puts longitude first and LatLng takes latitude first, e.g. "121.47, 31.23"
        // gives LatLng(31.23, 121.47).
        return new LatLng(lat, lng);
    }

    /**
     * 两个屏幕矩形(top &lt; bottom)是否重叠
     */
    public static boolean isRectIntersect(Rectangle a, Rectangle b) {
        // Strict comparisons, so rectangles sharing only an edge (right 100, left 100) don't
        // overlap.
        return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
    }
}
