package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (a web service, which cannot be had here): a place of
 * interest, as the geocoder finds it in its data file. The data has no entrances, so getEnter is
 * null.
 */
public class PoiItem {

    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String cityName;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet, String cityName) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public LatLonPoint getEnter() {
        return null;
    }
}
