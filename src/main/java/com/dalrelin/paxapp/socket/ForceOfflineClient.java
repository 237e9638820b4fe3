package com.dalrelin.paxapp.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.bean.data.ForceOfflineData;
import com.dalrelin.paxapp.socket.bean.SocketInfo;
import com.dalrelin.paxapp.socket.protocol.Protocol;

import org.greenrobot.eventbus.EventBus;

/**
 * Relays 5007 messages as the force_offline local broadcast, which AcknowledgementMessagesClient
 * acknowledges, and then as the ForceOfflineData event the screens log the user out on.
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
        // Registered after the acknowledgement client's receiver, so the ack is queued before the
        // screens stop the socket.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(forceOfflineReceiver,
                new IntentFilter("com.valmetor.gbdriver.action.socket.force_offline"));
    }

    private BroadcastReceiver forceOfflineReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SocketInfo socketInfo = JsonUtils.fromJson(intent.getStringExtra("data"), SocketInfo.class);
            String title = socketInfo != null && socketInfo.data != null ? socketInfo.data.title : "";
            // 通知页面下线(RootActivity / BaseActivity.forceOffline)
            EventBus.getDefault().post(new ForceOfflineData(title, true));
        }
    };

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
