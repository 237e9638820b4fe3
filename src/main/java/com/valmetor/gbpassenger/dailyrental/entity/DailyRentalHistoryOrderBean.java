/*
 * Response wrapper for order history: a success flag, error text, a count and a list of orders
 * that starts empty.
 */
package com.valmetor.gbpassenger.dailyrental.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :获取日租车订单返回实体
 */
public class DailyRentalHistoryOrderBean {
    public boolean success = false;
    public String errorMessage = "";
    public int count = 0;
    public List<DailyRentalHistoryOrder> orders = new ArrayList<DailyRentalHistoryOrder>();
}
