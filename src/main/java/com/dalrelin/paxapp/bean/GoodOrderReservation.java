/*
 * Holds a reply with a response code, message and date, plus one data entry describing a booking.
 */
package com.dalrelin.paxapp.bean;

public class GoodOrderReservation {

    public String responseCode;
    public String responseMessage;
    public String responseDate;
    public DataEntity data;

    public static class DataEntity {
        public String first;
        public String second;
        /**
         * bookingDate is a long and estimatedAmount an int; the places and addresses are strings,
         * and nothing here checks them.
         */
        public long bookingDate;
        public String bookingStartPoint;
        public String bookingStartPointBD;
        public String bookingEndPoint;
        public String bookingEndPointBD;
        public int estimatedAmount;
        public String bookingEndAddr;
        public String bookingStartAddr;
    }
}
