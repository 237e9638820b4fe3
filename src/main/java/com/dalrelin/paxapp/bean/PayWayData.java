/*
 * Pairs a payment way id with its name; BIZ, ACCOUNT and PASSENGER are the id strings -1, 0 and 1.
 */
package com.dalrelin.paxapp.bean;

public class PayWayData {
    public static final String BIZ = "-1";
    public static final String ACCOUNT = "0";
    public static final String PASSENGER = "1";
    public String id;
    public String name;

    public PayWayData(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
