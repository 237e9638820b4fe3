/*
 * Holds the reply to an order request: the return code, two message fields, order number and id,
 * service type, cancel count, and several amounts and limits, all as strings.
 */
package com.dalrelin.paxapp.bean;

public class OrderResult {
    public String returnCode;
    public String message;
    public String orderNo;
    public String orderId;
    public String serviceType;
    public String cancelCount;
    public String msg;
    public String authorizeQuota;// "authorizeQuota": "0.00",
    /**
     * doormanAmount : 0.00
     */

    public String restrictedHours;
    public String doormanAmount;

}
