/*
 * Holds a driver's current position as two double coordinates.
 */
package com.dalrelin.paxapp.busbean;

public class BusDriverCurrentLocBean {
    public double driverPointLa;
    public double driverPointLo;
}
