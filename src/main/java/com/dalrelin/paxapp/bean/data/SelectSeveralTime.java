/*
 * Pairs a service type with a time held as a plain string, both set by the constructor.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 时间列表选择
 */
public class SelectSeveralTime {
    public String serviceType;
    public String time;


    public SelectSeveralTime(String serviceType, String time) {
        this.serviceType = serviceType;
        this.time = time;
    }


}
