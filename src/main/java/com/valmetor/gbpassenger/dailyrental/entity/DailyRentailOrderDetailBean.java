/*
 * Response wrapper that carries a success flag, error text and the details of one order.
 */
package com.valmetor.gbpassenger.dailyrental.entity;

/**
 * Description :获取日租车单详情返回实体
 */
public class DailyRentailOrderDetailBean {
    public boolean success = false;
    public String errorMessage = "";
    public DailyRentalHistoryOrder order;
}
