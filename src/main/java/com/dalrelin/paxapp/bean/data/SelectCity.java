/*
 * Pairs a CityBean city entry with a service type string; the single constructor sets both.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.CityBean;

/**
 * 选择城市
 */
public class SelectCity {
    public CityBean.CityEntity cityEntity;
    public String serviceType;

    public SelectCity(CityBean.CityEntity cityEntity,String serviceType) {
        this.cityEntity = cityEntity;
        this.serviceType=serviceType;
    }
}
