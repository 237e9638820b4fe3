/*
 * HeartbeatProtocol fills this record and serializes it for each heartbeat. Any field it leaves
 * unset keeps its Java default.
 */
package com.dalrelin.paxapp.socket.bean;

public class SocketHeartInfo {
    public int returnType;

    public double baidu_lat;

    public double baidu_lon;

    public double lat;

    public double lon;

    public String driverId;

    public String date;

    public String token;

    public String version;

    public String bearing;
}
