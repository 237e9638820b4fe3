package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here): the handle on the
 * WeChat client.
 */
public interface IWXAPI {

    /**
     * Registers the app with the WeChat client; false when no client takes it.
     */
    boolean registerApp(String appId);
}
