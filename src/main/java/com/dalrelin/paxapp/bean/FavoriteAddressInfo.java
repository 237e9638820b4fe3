/*
 * Serializable record of one saved address, with its ids, names, two sets of coordinate strings
 * and a flag.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

public class FavoriteAddressInfo implements Serializable{
    public String poiId;
    public String cityId;
    public String addrName;
    public String cityName;
    public String customerId;
    public String addrId;
    public String type;

    public String address;
    public String addDistrict;
    public String addressPointLo;
    public String addressPointLa;
    public String baiduPointLo;
    public String baiduPointLa;

    /**
     * Starts false for every new instance; nothing in this class changes it.
     */
    public boolean isShowDelete=false;


}
