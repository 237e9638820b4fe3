/*
 * Holds two long bounds, minTime and maxTime, with no check between them.
 */
package com.dalrelin.paxapp.busbean;

public class BusConfigBean {
    public long minTime;
    public long maxTime;
}
