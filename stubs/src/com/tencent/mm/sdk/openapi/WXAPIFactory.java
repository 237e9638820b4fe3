package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here). The handle it
 * gives answers unpaid: no WeChat client is installed, so registering fails and no payment can
 * ever succeed.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // 未安装微信客户端，注册失败
                return false;
            }
        };
    }
}
