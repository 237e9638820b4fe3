/*
 * Acknowledges socket messages back to the server. init registers this client for command 313 on
 * the socket service, where onDataReceived does nothing. It also registers a local receiver for
 * the order, offline, heartbeat and push-message broadcasts, which carry the raw JSON in the
 * "data" extra. For each such broadcast the receiver parses the JSON and hands an acknowledgement
 * carrying the message's msgId to the socket service.
 */
package com.dalrelin.paxapp.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.socket.bean.SocketInfo;
import com.dalrelin.paxapp.socket.protocol.AcknowledgementMessagesProtocol;
import com.dalrelin.paxapp.socket.protocol.Protocol;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class AcknowledgementMessagesClient implements SocketListener {

    Context mContext;

    public void init(Context ctx) {

        mContext = ctx;
        SocketService ss = PaxApp.instance.getSocketService();

        // socket 消息确认
        if (!ss.listeners.isContained(String.valueOf(313),this)) {
            ss.registerListener(String.valueOf(313), this);
        }

        IntentFilter socketMsgIntentFilter = new IntentFilter();
        // 切换司机成功之后
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.order_binding_cuccess");
        // 开始派单给司机
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.order_push_driver_count");
        // 取消订单
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.order_cancle");
        // 订单状态改变
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.order_status");
        // 下线通知
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.force_offline");
        // 心跳
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.location_heart_beat");
        // 消息推送
        socketMsgIntentFilter.addAction("com.valmetor.gbdriver.action.socket.push_message");

        LocalBroadcastManager.getInstance(ctx).registerReceiver(socketMsgReceiver, socketMsgIntentFilter);
    }

    private BroadcastReceiver socketMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg=intent.getStringExtra("data");
            Gson gson=new Gson();
            SocketInfo socketInfo= (SocketInfo) NBSGsonInstrumentation.fromJson(gson,msg,SocketInfo.class);
            // Commands 14 (heartbeat) and 5001 (nearby cars) get no acknowledgement; every other
            // command is acknowledged with data.msgId.
            if(socketInfo.cmd!=14&&socketInfo.cmd!=5001){
                AcknowledgementMessagesProtocol amp = new AcknowledgementMessagesProtocol(socketInfo.data.msgId);
                sendData(amp);
            }
        }
    };


    public void sendData(AcknowledgementMessagesProtocol amp) {
        SocketService ss = PaxApp.instance.getSocketService();
        // Sending goes through the socket service's addRequest rather than writing here.
        ss.addRequest(amp);
    }

    @Override
    public void onDataReceived(Protocol p) {
    }

    @Override
    public void onConnectionStatusChanged(String newStatus) {

    }
}
