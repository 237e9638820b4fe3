/*
 * Holds a reserved multi-trip order: a numeric id, pay type, the deposit as text, group and driver
 * details, rider and booking contacts, addresses, and booking date and time.
 */
package com.dalrelin.paxapp.bean;

public class MultiReservationOrder {

    /**
     * returnCode : 1
     * multyOrderId : 1002158
     * payType : 1
     * orderDeposit : 10000
     * bookingDate : 2017-04-02 14:39
     * bookingTime : 2017-05-1010:00
     */

    public String returnCode;
    public int multyOrderId;
    public int payType;
    public String orderDeposit;
    public String groupName;
    public String licensePlates;
    public String driverPhone;
    public String driverName;
    public String bookingPhone;
    public String bookingDate;
    public String riderName;
    public String riderPhone;
    public String bookingStartAddr;
    public String bookingEndAddr;
    public String bookingTime;
}
