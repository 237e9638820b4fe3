package com.dalrelin.paxapp.bean;

/**
 * 类名：ConsumeDetailInfo
 * 功能：消费明细实体类
 *
 */
public class ConsumeDetailInfo {

    public String couponAmount;//可用优惠券
    public String name;//接机
    public String date;//日期
    public String orderNo;
    /**
     * Amounts are strings; parse them before comparing with couponAmount.
     */
    public String orderAmount;//订单金额
}
