package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here): a request the app
 * hands to WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
