/*
 * Holds an order's details. Amounts, mileage and time are doubles and dates are strings. The
 * booked start and end addresses and points sit beside the actual ones.
 */
package com.dalrelin.paxapp.busbean;

public class BusOrderMsgBean {

    public double actualPayAmount;
    public String bookingDate;
    public String bookingEndAddr;
    public String bookingEndPoint;
    public String bookingStartAddr;
    public String bookingStartPoint;
    public String bookingUserPhone;
    public String busCarModel;
    public String createDate;
    public String driverName;
    public String factEndAddr;
    public String factEndPoint;
    public String factStartAddr;
    public String factStartPoint;
    public int orderId;
    public String riderName;
    public double travelMileage;
    public double travelTime;
}
