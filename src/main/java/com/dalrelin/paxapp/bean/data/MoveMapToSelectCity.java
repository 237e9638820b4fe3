/*
 * Public text fields; any parsing into numbers is left to readers.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 地图移到所选城市：城市中心的纬度和经度(文本)
 */
public class MoveMapToSelectCity {
    public String latitude;
    public String longitude;
}
