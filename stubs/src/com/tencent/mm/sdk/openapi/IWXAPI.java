package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here): the handle on the
 * WeChat client.
 */
public interface IWXAPI {

    /**
     * Registers the app with the WeChat client; false when no client takes it.
     */
    boolean registerApp(String appId);

    /**
     * Hands a request to WeChat; its answer comes back to the app's entry activity.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer out of the intent that started the entry activity and hands it to the
     * handler; false when the intent holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
