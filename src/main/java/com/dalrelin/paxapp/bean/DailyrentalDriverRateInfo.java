package com.dalrelin.paxapp.bean;

/**
 * 类名：DailyrentalDriverRateInfo
 * <p/>
 */
public class DailyrentalDriverRateInfo {
    /**
     * Three display strings with no ids; orderNo ties the rating to its order.
     */
    public String orderNo;//包车订单号
    public String driverName;//司机姓名
    public String licensePlates;//车牌号
}
