/*
 * Forwards nearby-driver messages (command 5001) from the socket service as the nearby_car local
 * broadcast, with the raw message text in the "data" extra.
 */
package com.dalrelin.paxapp.socket;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.socket.protocol.Protocol;

public class NearbyCarClient implements SocketListener {

    Context mContext;

    public void init(Context ctx) {

        mContext = ctx;
        SocketService ss = PaxApp.instance.getSocketService();

        // socket 附近看的到司机
        if (!ss.listeners.isContained(String.valueOf(5001),this)) {
            ss.registerListener(String.valueOf(5001), this);
        }
    }


    @Override
    public void onDataReceived(Protocol p) {
        // Broadcasting needs mContext, so init must run before the first message arrives.
        Intent noticeIntent = new Intent("com.valmetor.gbdriver.action.socket.nearby_car");
        noticeIntent.putExtra("data", p.getMessage());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(noticeIntent);
    }
    @Override
    public void onConnectionStatusChanged(String newStatus) {
    }

}
