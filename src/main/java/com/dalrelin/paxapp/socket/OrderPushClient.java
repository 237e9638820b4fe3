/*
 * Registers itself on the app's SocketService for commands 5002 through 5006 and turns each
 * message it receives into a local broadcast, with the action chosen by cmd minus 5002 and the
 * message text as the "data" extra. init must run before any message arrives, because it sets the
 * context used to send the broadcast.
 */
package com.dalrelin.paxapp.socket;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.socket.protocol.Protocol;

/**
 * Relays the order messages 5002-5006 as the local broadcasts AcknowledgementMessagesClient
 * acknowledges; the waiting screens listen for the order ones.
 */
public class OrderPushClient implements SocketListener {

    /**
     * Broadcast action of cmd 5002 + index.
     */
    private static final String[] ACTIONS = {
            // 5002 司机位置
            "com.valmetor.gbdriver.action.socket.location_heart_beat",
            // 5003 绑定司机成功
            "com.valmetor.gbdriver.action.socket.order_binding_cuccess",
            // 5004 开始派单给司机
            "com.valmetor.gbdriver.action.socket.order_push_driver_count",
            // 5005 取消订单
            "com.valmetor.gbdriver.action.socket.order_cancle",
            // 5006 订单状态改变
            "com.valmetor.gbdriver.action.socket.order_status"
    };

    /**
     * Set only by init; onDataReceived needs it to reach LocalBroadcastManager.
     */
    Context mContext;

    public void init(Context ctx) {

        mContext = ctx;
        SocketService ss = PaxApp.instance.getSocketService();

        for (int i = 0; i < ACTIONS.length; i++) {
            // For example, i = 3 gives "5005", paired with the order_cancle action.
            String cmd = String.valueOf(5002 + i);
            // Skips commands this instance is already listed for, so calling init again does not
            // register it twice.
            if (!ss.listeners.isContained(cmd, this)) {
                ss.registerListener(cmd, this);
            }
        }
    }

    @Override
    public void onDataReceived(Protocol p) {
        // cmd 5006 gives index 4, the order_status action.
        Intent orderIntent = new Intent(ACTIONS[p.getCmd() - 5002]);
        orderIntent.putExtra("data", p.getMessage());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(orderIntent);
    }

    @Override
    public void onConnectionStatusChanged(String newStatus) {
    }
}
