/*
 * Holds a per-city notice reply: display names and URLs for the balance, coupon, credit and
 * invitation entries, plus a picture URL and a time string.
 */
package com.dalrelin.paxapp.bean;

public class RespGetCenterNotifyByCityId {

    public String returnCode;
    public String balanceName;
    public String couponName;
    public String creditName;
    public String invitationName;
    public String pictureUrl;
    public String specialTime;
    public String couponUrl;
    public String balanceUrl;
    public String creditUrl;
    public String invitationUrl;

}
