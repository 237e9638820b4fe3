/*
 * Serializable holder of six int fields pairing a base price with included mileage and minutes per
 * city, group and service.
 */
package com.dalrelin.paxapp.busbean;

import java.io.Serializable;

public class BusBasePriceBean implements Serializable{

    public int basePrice;
    public int cityId;
    public int groupId;
    public int includeMileage;
    public int includeMinute;
    public int serviceId;
}
