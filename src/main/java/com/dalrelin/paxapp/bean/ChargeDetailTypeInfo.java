package com.dalrelin.paxapp.bean;

/**
 * 类名：ChargeDetailTypeInfo
 * 功能：充值明细分类实体类
 *
 */
public class ChargeDetailTypeInfo {

    public String rechargeWay;//充值方式
    public String rechargeAmount;//充值金额
    public String rechargeTime;//充值时间
    /**
     * Defaults to 0, so a row is a recharge entry unless type is set to 1.
     */
    public int type = 0;//0充值1收支
}
