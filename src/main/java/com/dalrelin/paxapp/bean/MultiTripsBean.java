/*
 * Describes a multi-trip order with its driver, car, rider, deposit, pay type and times. The info
 * list holds the single trips it contains. Each InfoEntity carries multiOrderId, its own order id
 * and number, a status, a type, and the day, weekday and time shown for the trip.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class MultiTripsBean {

    /**
     * returnCode : 1
     * multyOrderId : 3712
     * driverScore : 4.3
     * groupName : G7组合服务
     * orderDeposit : 200
     * finalTime : 2016-09-13 20:52:01
     * payType : 1
     * bookingTime : 2016-09-13 20:00:00
     * bookingDate : 2016-09-13
     * info : [{"appraisalTag":"","date":"13","multiOrderId":3712,"orderId":10940,"status":2,"week":"周二","time":"20:08","orderNo":"11223344556511","type":1}]
     */

    public String returnCode;
    public int multyOrderId;
    public String driverScore;
    public String photoSrct;
    public String groupName;
    public String bookingPhone;
    public String licensePlates;
    public String bookingEndAddr;
    public String carModelDetail;
    public String bookingStartAddr;
    public String riderName;
    public String driverPhone;
    /**
     * orderDeposit is an int here, whereas MultiReservationOrder holds its deposit as a String.
     */
    public int orderDeposit;
    public String riderPhone;
    public String finalTime;
    public int payType;
    public String driverName;
    public String bookingTime;
    public String bookingDate;
    /**
     * This list has no default, so it stays null until something assigns it.
     */
    public List<InfoEntity> info;

    public static class InfoEntity {
        /**
         * appraisalTag :
         * date : 13
         * multiOrderId : 3712
         * orderId : 10940
         * status : 2
         * week : 周二
         * time : 20:08
         * orderNo : 11223344556511
         * type : 1
         */

        public String appraisalTag;
        public String date;
        public int multiOrderId;
        public int orderId;
        public int status;
        public String week;
        public String time;
        public String orderNo;
        public int type;
    }
}
