/*
 * Holds a cancellation's date, reason and deducted price, plus the booked start and end addresses
 * and points, all as strings.
 */
package com.dalrelin.paxapp.busbean;

public class BusCancelBean {

    public String cancelDate;
    public String cancelReason;
    public String deductPrice;
    public String bookingEndAddr;
    public String bookingEndPoint;
    public String bookingStartAddr;
    public String bookingStartPoint;
}
