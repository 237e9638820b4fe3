/*
 * Holds a booking reply: a return code and one booking entity whose order, rider, route, pricing,
 * driver and payment details are all strings.
 */
package com.dalrelin.paxapp.bean;

public class TripBooking {

    public TripBookingEntity tripBooking;
    public String returnCode;

    public static class TripBookingEntity {

        public String orderId;
        public String orderNo;
        public String userName;
        public String userPhone;
        public String createDate;
        public String mileagePrice;
        public String timePrice;
        /**
         * Points, addresses and the BD-suffixed points are separate fields. status and payFlag are
         * strings too, so checks on them must be string comparisons.
         */
        public String bookingStartPoint;
        public String bookingEndPoint;
        public String bookingStartAddr;
        public String bookingEndAddr;
        public String status;
        public String bookingDate;
        public String bookingUserId;
        public String riderName;
        public String riderPhone;
        public String driverId;
        public String groupName;
        public String bookingStartPointBD;
        public String bookingEndPointBD;
        public String carModelDetail;
        public String payFlag;
    }
}
