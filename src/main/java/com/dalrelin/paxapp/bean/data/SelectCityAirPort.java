/*
 * Pairs a CityBean city entry with an int air service type, whereas SelectCity holds its service
 * type as a string.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.CityBean;

/**
 * 接驾服务传递的参数
 */
public class SelectCityAirPort {
    public CityBean.CityEntity cityEntity;
    public int airServiceType;

    public SelectCityAirPort(CityBean.CityEntity cityEntity, int airServiceType) {
        this.cityEntity = cityEntity;
        this.airServiceType = airServiceType;
    }
}
