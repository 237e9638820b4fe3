package com.tendcloud.appcpa;

import android.content.Context;

/**
 * Stand-in for the TalkingData ad-tracking SDK (an outside reporting service, not served by any
 * registry): nothing is collected or sent.
 */
public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onLogin(String account) {
    }
}
