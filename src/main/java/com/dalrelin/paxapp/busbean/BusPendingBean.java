package com.dalrelin.paxapp.busbean;

import java.util.List;

/**
 * Pending booking summary with its dates, addresses and status, plus a nested list of per-model
 * car entries.
 */
public class BusPendingBean {

    public String bookingDate;
    public String bookingEndAddr;
    public String bookingStartAddr;
    public int status;
    /**
     * Stays null until assigned; each entry gives a car model, a count and a price.
     */
    public List<FactOrderListEntity> factOrderList;

    public static class FactOrderListEntity {

        public String busCarModel;
        public int busCarNum;
        public double busCarPrice;
    }
}
