/*
 * Stores the passenger's last known location in a PfUtil instance named
 * "passenger_location_config": latitude, longitude, city and address as strings, plus a boolean
 * freshness flag. Unlike PfConfig, it looks the instance up by name on every call instead of
 * keeping it in a field. updateLocationInfo is the path from an AMapLocation fix: it publishes the
 * fix on PaxApp.instance and writes each value through the null-safe setters.
 */
package com.dalrelin.paxapp.config;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.PfUtil;

public class PfLocationConfig {

    private Context mContext;


    public PfLocationConfig(Context context) {
        this(context, "passenger_location_config");
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
    }

    public PfLocationConfig(Context context, String id) {
        if (null == mContext) {
            mContext = context.getApplicationContext();
        }
        // Only init is done here; every read and write below fetches the same named instance
        // again.
        PfUtil.getInstance("passenger_location_config").init(context, id);
    }

    /**
     * 设置当前的位置，是否为最新位置。
     * @param isnew
     */
    public  void setIsLocation(boolean isnew){
        PfUtil.getInstance("passenger_location_config").putBoolean("isLocation",isnew);
    }


    /**
     * 设置纬度
     *
     * @param lat
     */
    public void setLat(String lat) {
        // A null latitude is stored as "0", the same text getLat returns when nothing was saved.
        if (lat == null) {
            lat = String.valueOf(0);
        }
        PfUtil.getInstance("passenger_location_config").putString("lat", lat);
    }

    public String getLat() {
        return PfUtil.getInstance("passenger_location_config").getString("lat", String.valueOf(0));
    }

    /**
     * 设置经度
     *
     * @param lng
     */
    public void setLng(String lng) {
        // Null becomes "0" here too, matching getLng's default.
        if (lng == null) {
            lng = String.valueOf(0);
        }

        PfUtil.getInstance("passenger_location_config").putString("lng", lng);
    }

    public String getLng() {
        return PfUtil.getInstance("passenger_location_config").getString("lng", String.valueOf(0));
    }

    /**
     * 设置城市
     *
     * @param city
     */
    public void setCity(String city) {
        // Null becomes "", matching getCity's default.
        if (city == null) {
            city = "";
        }
        PfUtil.getInstance("passenger_location_config").putString("city", city);
    }

    public String getCity(){
        return PfUtil.getInstance("passenger_location_config").getString("city","");
    }

    /**
     * 设置地址
     *
     * @param addr
     */
    public void setAddr(String addr) {
        if (addr == null) {
            addr = "";
        }
        PfUtil.getInstance("passenger_location_config").putString("addr", addr);
    }

    /**
     * The argument must not be null, since its getters are called without a check. Coordinates
     * become strings via Double.toString, so 31.2 gives "31.2". The isLocation flag is written
     * before the values themselves.
     */
    public void updateLocationInfo(AMapLocation mBDLocation){
        PaxApp.instance.mBDLocation = mBDLocation;
        String lat = Double.toString(mBDLocation.getLatitude());
        String lng = Double.toString(mBDLocation.getLongitude());
        String addr = mBDLocation.getAddress();
        String city = mBDLocation.getCity();
        setIsLocation(true);
        setLat(lat);
        setLng(lng);
        setAddr(addr);
        // A trailing "市" is cut, so "上海市" becomes "上海" and "市" alone becomes ""; a null or empty
        // city skips the trim, and setCity stores "".
        if (!TextUtils.isEmpty(city)){
            if (TextUtils.equals(city.substring(city.length() - 1), "市")) {
                city = city.substring(0, city.length() - 1);
            }
        }
        setCity(city);
    }

}
