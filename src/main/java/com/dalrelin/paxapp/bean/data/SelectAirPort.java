/*
 * Pairs an airport entry nested in CityBean's city data with an int air service type, both set by
 * the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.CityBean;

/**
 * 接驾服务机场界面推出来之后的选择的机场
 */
public class SelectAirPort {
    public CityBean.CityEntity.AirportsEntity airPort;
    public int airServiceType;

    public SelectAirPort(CityBean.CityEntity.AirportsEntity airPort, int airServiceType) {
        this.airPort = airPort;
        this.airServiceType = airServiceType;
    }
}
