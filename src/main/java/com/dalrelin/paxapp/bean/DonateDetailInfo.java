package com.dalrelin.paxapp.bean;

/**
 * 类名：DonateDetailInfo
 * 功能：赠送明细实体类
 *
 */
public class DonateDetailInfo {

    public String sourceName;//赠送途径
    public String presentedDate;//赠送日期
    /**
     * The amount and dates stay strings as sent; parse them before comparing or sorting.
     */
    public String amount;//金额
    public String expiresDate;//过期日期
    public String name;//接机
}
