package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (location needs a device, which is not here): one fix, with
 * the province, city and address the geocoder gave for it. Error code 0 is a good fix.
 */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final int errorCode;
    private final String province;
    private final String city;
    private final String address;

    public AMapLocation(double latitude, double longitude, int errorCode, String province, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
