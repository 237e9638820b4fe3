/*
 * Holds a trip detail reply: a return code and one trip entity. The entity carries booked and
 * actual start and end locations, dates, driver and car data, cancellation data and fees. Every
 * field, including amounts, mileage, ids and status, is a String, so callers convert values
 * themselves.
 */
package com.dalrelin.paxapp.bean;

public class TripDetailInfo {

    public String returnCode;
    public TripInfoEntity tripInfo;

    public static class TripInfoEntity {

        /**
         * Locations appear as plain points, BD-suffixed points and addresses, but the actual end
         * has only the BD point and the address, with no plain point.
         */
        public String bookingEndPoint;
        public String bookingDate;
        public String status;
        public String factEndPointBD;
        public String factEndDate;
        public String factDate;
        public String finalTime;
        public String bookingEndAddr;
        public String type;
        public String groupName;
        public String bookingStartAddr;
        public String factStartAddr;
        public String factStartPointBD;
        public String travelTime;
        public String factEndAddr;
        public String licensePlates;
        public String travelMileage;
        public String cancelMemo;
        public String carGroupId;
        public String driverPhone;
        public String factStartPoint;
        public String bookingUserId;
        public String cancelOrderPenalty;
        public String cancelTime;
        public String riderName;
        public String bookingStartPointBD;
        public String cancelType;
        public String photoSrct;
        public String designatedDriverFee;
        public String shouldDeducted;
        public String riderPhone;
        public String bookingStartPoint;
        public String orderId;
        public String driverName;
        public String carModelDetail;
        public String bookingEndPointBD;
        public String driverId;
        public String isBan;
        public String orderNo;
        public String actualPayAmount;
        public String serviceTypeId;
    }
}
