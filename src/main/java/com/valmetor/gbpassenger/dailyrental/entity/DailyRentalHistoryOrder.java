package com.valmetor.gbpassenger.dailyrental.entity;

import java.io.Serializable;

/**
 * Description : 日租车 订单信息
 */
public class DailyRentalHistoryOrder implements Serializable {
    /**
     * A fixed id keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String orderNo = "";//订单编号
    public String bookingStartTime = "";//用车时间
    public String charteredId = "";//车类id
    public String statusname = ""; //订单状态
    public String bookingStartAddr = "";//出发地
    /**
     * Counts are held as strings and default to empty rather than zero.
     */
    public String groupcount = "";              //租几辆车
    public String pnum = "";                 //需要几个人
    public String bookingName = "";              //通知人的姓名
    public String contactName = "";             //同乘人姓名
    public String contactPhone = "";             //同乘人电话
    public String bookingEndAddr = "";              //备注
    public String amount = "";//扣费
    public String bookingEndTime = "";//结束时间
}
