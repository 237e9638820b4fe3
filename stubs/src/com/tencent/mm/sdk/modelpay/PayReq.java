package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here): the request the
 * app fills in. No WeChat client takes it, so no payment is ever made with it.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    public PayReq() {
    }
}
