/*
 * Holds a return code and a list of past trips, each describing an order with its addresses,
 * people, times, status and amounts.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class HistoryTrip {

    public String returnCode;

    public List<HistoryTripListEntity> historyTripList;

    /**
     * Every field of a trip, ids and amounts included, is a string, so numbers must be parsed
     * before use, and nothing here checks their form.
     */
    public static class HistoryTripListEntity {
        public String riderPhone;
        public String orderDate;
        public String factStartAddr;
        public String orderNo;
        public String depositTotal;
        public String bookingPhone;
        public String updateTime;
        public String appraisalTag;
        public String status;
        public String driverId;
        public String bookingStartAddr;
        public String factTime;
        public String factEndAddr;
        public String serviceType;
        public String orderId;
        public String riderName;
        public String cancelOrderPenalty;
        public String designatedDriverFee;
        public String balance;
        public String isOrderOthers;
        public String bookingTime;
        public String bookingEndAddr;
        public String actualPayAmount;
    }
}
