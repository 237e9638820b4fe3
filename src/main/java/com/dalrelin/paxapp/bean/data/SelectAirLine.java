/*
 * Pairs a flight entry from AirPortResponse with an int air service type, both given through the
 * only constructor.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.AirPortResponse;

/**
 * 传递选择的机场服务对象
 */
public class SelectAirLine {
    public AirPortResponse.FlightMapListEntity entity;
    public int airServiceType;

    public SelectAirLine(AirPortResponse.FlightMapListEntity entity, int airServiceType) {
        this.entity = entity;
        this.airServiceType = airServiceType;
    }
}
