package com.dalrelin.paxapp.bean;

/**
 * One growth-value record. The timestamp and integral are kept as strings.
 */
public class MyGrowthValueInfo {
    public String createDate;   //创建时间yyyy-MM-dd HH:mm:ss
    public String integral;     //int叠加值
    public String type;         //1|bu is not used now类型：1：新人领取优惠券
}
