/*
 * Holds a share result reply with a return code, a coupon status and an order number, kept private
 * behind plain getters and setters that do no checks or conversion.
 */
package com.dalrelin.paxapp.bean;

public class ShareSuccessMsg {

    private String returnCode;
    private String couponsStatus;
    private String orderNo;

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setCouponsStatus(String couponsStatus) {
        this.couponsStatus = couponsStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getCouponsStatus() {
        return couponsStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
