/*
 * A plain public-field record of a location heartbeat, pairing a position and bearing with the
 * driver and session details.
 */
package com.dalrelin.paxapp.socket.bean;

public class LocationHeartInfo {
    public String bearing;

    public int returnType;

    public double baidu_lat;

    public double baidu_lon;

    public String driverId;

    public String date;

    public String token;

    public String version;


}
