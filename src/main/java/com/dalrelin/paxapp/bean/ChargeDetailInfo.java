package com.dalrelin.paxapp.bean;

/**
 * 类名：ChargeDetailInfo
 * 功能：充值明细实体类
 *
 */
public class ChargeDetailInfo {

    public String rechargeWay;//充值方式
    public String giftAmount;//赠送
    /**
     * Amounts stay strings as sent; parse them before summing.
     */
    public String rechargeAmount;//充值金额
    public String rechargeTime;//充值时间
}
