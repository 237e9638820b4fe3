/*
 * Parses the nearby-driver response: the user id and type, plus driverList. Each driver has two
 * coordinate pairs (lat/lon and gaode_lat/gaode_lon), a bearing, an id, an avatar URL and a
 * service status. The outer parseJson reads driverList as text, and JsonUtils.parseArray turns
 * each element into a DriverInfo through DriverInfo.parseJson.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyCarData {
    public int userId;
    public int userType;
    public List<DriverInfo> driverList;

    public static NearbyCarData parseJson(String json) throws JSONException {
        return JsonUtils.parse(json, NearbyCarData.class, new JsonUtils.Parser<NearbyCarData>() {
            @Override
            public void parse(NearbyCarData data, JSONObject json) throws JSONException {
                data.userId = json.optInt("userId");
                data.userType = json.optInt("userType");
                data.driverList = JsonUtils.parseArray(json.optString("driverList"), new JsonUtils.ArrayParser<DriverInfo>() {
                    @Override
                    public DriverInfo parse(String json) throws JSONException {
                        return DriverInfo.parseJson(json);
                    }
                });
            }
        });
    }

    public static class DriverInfo {


        /**
         * lat : 40.198691
         * lon : 116.129781
         * gaode_lat : 40.188791
         * gaode_lon : 116.129781
         * bearing : 45.0
         * driverId : 11777
         * serviceStatus: 0 休息中
         */

        public double lat;
        public double lon;
        public double gaode_lat;
        public double gaode_lon;
        public double bearing;
        public int driverId;
        public String imageUrl;
        public int serviceStatus;


        public static DriverInfo parseJson(String json) throws JSONException {
            return JsonUtils.parse(json, DriverInfo.class, new JsonUtils.Parser<DriverInfo>() {
                @Override
                public void parse(DriverInfo data, JSONObject json) throws JSONException {
                    // A missing coordinate or bearing becomes NaN through optDouble, not 0, so
                    // building a map point from these fields without a NaN check gives an invalid
                    // position.
                    data.lat = json.optDouble("lat");
                    data.lon = json.optDouble("lon");
                    data.gaode_lat = json.optDouble("gaode_lat");
                    data.gaode_lon = json.optDouble("gaode_lon");
                    data.bearing = json.optDouble("bearing");
                    // A missing driverId or serviceStatus defaults to 0, and 0 is the status the
                    // sample above lists as resting, so an absent status reads the same as a
                    // resting driver.
                    data.driverId = json.optInt("driverId");
                    data.imageUrl = json.optString("imageUrl");
                    data.serviceStatus = json.optInt("serviceStatus");
                }
            });
        }
    }
}
