/*
 * Pairs a service type with a list of DailyDriverInfo entries; the constructor stores the given
 * list reference, not a copy.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.DailyDriverInfo;

import java.util.List;

public class SelectDriver {
    public List<DailyDriverInfo> dailyDriverInfos;
    public String serviceType;

    public SelectDriver(String serviceType, List<DailyDriverInfo> dailyDriverInfos) {
        this.serviceType = serviceType;
        this.dailyDriverInfos = dailyDriverInfos;
    }
}
