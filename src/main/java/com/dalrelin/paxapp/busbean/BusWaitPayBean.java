package com.dalrelin.paxapp.busbean;

/**
 * Summary of an order awaiting payment, with estimated and actual amounts as doubles, driver,
 * plate, start address and status.
 */
public class BusWaitPayBean {

    public double actualPayAmount;
    public String bookingDate;
    public String busCarModel;
    public String driverName;
    public double estimatedAmount;
    public int evaluation;
    public String factStartAddr;
    public String licensePlates;
    public int orderId;
    public String orderNo;
    public int status;
}
