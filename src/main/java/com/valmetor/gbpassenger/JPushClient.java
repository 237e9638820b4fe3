/*
 * Broadcast receiver that reads the incoming intent's extras; the static pushId starts as an empty
 * string.
 */
package com.valmetor.gbpassenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushClient extends BroadcastReceiver {
    public static String pushId = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();


    }
}
