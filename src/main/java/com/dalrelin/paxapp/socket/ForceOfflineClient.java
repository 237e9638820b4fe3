package com.dalrelin.paxapp.socket;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.socket.protocol.Protocol;

/**
 * Relays 5007 messages as the force_offline local broadcast, which AcknowledgementMessagesClient
 * acknowledges.
 */
public class ForceOfflineClient implements SocketListener {

    Context mContext;

    public void init(Context ctx) {

        mContext = ctx;
        SocketService ss = PaxApp.instance.getSocketService();

        // socket force offline
        if (!ss.listeners.isContained(String.valueOf(5007),this)) {
            ss.registerListener(String.valueOf(5007), this);
        }
    }


    @Override
    public void onDataReceived(Protocol p) {
        Intent noticeIntent = new Intent("com.valmetor.gbdriver.action.socket.force_offline");
        noticeIntent.putExtra("data", p.getMessage());
        // init() must have set mContext before any message arrives.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(noticeIntent);
    }

    @Override
    public void onConnectionStatusChanged(String newStatus) {
    }
}
