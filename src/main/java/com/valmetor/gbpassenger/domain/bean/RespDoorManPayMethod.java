/*
 * Server reply to the door-man payment-method request, holding only its returnCode.
 */
package com.valmetor.gbpassenger.domain.bean;

/**
 * 门童订单支付方式的返回
 */
public class RespDoorManPayMethod {
    public String returnCode;

    public String returnCode() {
        return returnCode;
    }
}
