package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (a web service, which cannot be had here): what is at a point:
 * province and city (with "市", empty outside the data's cities), a written address and the
 * places nearby, nearest first.
 */
public class RegeocodeAddress {

    private final String province;
    private final String city;
    private final String formatAddress;
    private final List<PoiItem> pois;

    RegeocodeAddress(String province, String city, String formatAddress, List<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.formatAddress = formatAddress;
        this.pois = pois;
    }

    /**
     * Read by the location stand-in (AMapLocationClient) for its fixes.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
